/*
 * Identifies the device's system skin by checking marker keys in build.prop under the system root
 * directory, read through BuildProp and cached after the first successful load. getRomName tests
 * EMUI markers first, then MIUI, then Flyme, and finally a display id containing "Flyme". When
 * none match or the file can't be read, it returns Build.MANUFACTURER.
 */
package cn.lanlelin.quicklibrary.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class RomUtils {

    /**
     * 得到手机ROM标识，无法识别时返回厂商名
     */
    public static String getRomName() {
        String name = Build.MANUFACTURER;
        BuildProp prop = null;
        try {
            prop = BuildProp.getInstance();
            if (prop.hasProperty("ro.build.version.emui")
                    || prop.hasProperty("ro.build.hw_emui_api_level")
                    || prop.hasProperty("ro.confg.hw_systemversion")) {
                name = "EMUI";
            } else if (prop.hasProperty("ro.miui.ui.version.code")
                    || prop.hasProperty("ro.miui.ui.version.name")
                    || prop.hasProperty("ro.miui.internal.storage")) {
                name = "MIUI";
            } else if (prop.hasProperty("persist.sys.use.flyme.icon")
                    || prop.hasProperty("ro.meizu.setupwizard.flyme")
                    || prop.hasProperty("ro.flyme.published")) {
                name = "FLYME";
            } else if (prop.hasProperty("ro.build.display.id")) {
                String displayId = prop.getProperty("ro.build.display.id");
                if (!TextUtils.isEmpty(displayId) && displayId.contains("Flyme")) {
                    name = "FLYME";
                }
            }
        } catch (IOException e) {
            Logger.logException(e);
        }

        return name;
    }

    public static class BuildProp {
        private Properties props;

        /**
         * Loads the whole file at once; try-with-resources closes the stream, and an IOException
         * reaches getInstance's caller.
         */
        private BuildProp() throws IOException {
            props = new Properties();
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                props.load(in);
            }
        }

        /**
         * Filled on the first successful load; if loading fails it stays null, so the next
         * getInstance tries again.
         */
        private static BuildProp cachedProps;

        public static BuildProp getInstance() throws IOException {
            if (cachedProps == null)
                cachedProps = new BuildProp();
            return cachedProps;
        }

        /**
         * Takes Object because Properties.containsKey does; only the key's presence is checked, so
         * an empty value still counts.
         */
        public boolean hasProperty(Object name) {
            return props.containsKey(name);
        }

        public String getProperty(String name) {
            return props.getProperty(name);
        }
    }
}
