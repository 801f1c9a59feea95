/*
 * Declares a FileProvider subclass with no behaviour of its own.
 */
package cn.minerio.zuiniufangdong.provider;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
