// Stand-in for the TopOn ad SDK type com.anythink.splashad.b.f_2 (no ad service here): how a splash ad was closed.
package com.anythink.splashad.b;

public class f_2 {
}
