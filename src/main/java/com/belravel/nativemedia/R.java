package com.belravel.nativemedia;

/**
 * Resource mappings
 *
 */
public final class R {

    private R() {}

    /**
     * Resource string mappings
     */
    public static final class string {
       
        private string() {}

        /**
         * @string/app_name
         */
        public static final int app_name = 2131886764;
        
    }

    /**
     * Resource style mappings
     */
    public static final class style {

        private style() {}

        /**
         * @style/AppBaseTheme
         */
        public static final int AppBaseTheme = 2131951626;

        /**
		 * @style/AppTheme
         */
        public static final int AppTheme = 2131951627;
        
    }

    /**
     * Resource drawable mappings
     */
    public static final class drawable {

        private drawable() {}

        /**
         * @drawable/ycxrm_ic_launcher
         */
        public static final int ycxrm_ic_launcher = 2131232647;
        
    }
}
