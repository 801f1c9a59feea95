// Stand-in for the Pangle ad SDK type DislikeInfo (no ad service here): the reasons an ad offers for disliking it.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class DislikeInfo {
    private final List<FilterWord> filterWords = new ArrayList<>();

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }
}
