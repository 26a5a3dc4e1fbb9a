package de.ixmelix.eier;

public final class R {

    private R() {
        // Utility class — not instantiable
    }

    public static final class color {

        public static int icon_bg = 0x7f050044;

        private color() {
            // Utility class — not instantiable
        }
    }

    public static final class drawable {

        public static int ic_notify = 0x7f070072;

        public static int logo = 0x7f070076;

        private drawable() {
            // Utility class — not instantiable
        }
    }

    public static final class mipmap {

        public static int ic_launcher = 0x7f0c0000;

        private mipmap() {
            // Utility class — not instantiable
        }
    }

    public static final class style {

        public static int Theme_Eifrig = 0x7f0f010f;

        private style() {
            // Utility class — not instantiable
        }
    }

    public static final class xml {

        public static int backup_rules = 0x7f110000;

        public static int network_security_config = 0x7f110003;

        public static int paths = 0x7f110004;

        private xml() {
            // Utility class — not instantiable
        }
    }
}
