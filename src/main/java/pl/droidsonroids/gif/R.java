package pl.droidsonroids.gif;

/**
 * <p>
 * Wrapper class for resources
 *
 */
public final class R {

    public final static class attr {
         /**
         *  flag that controls whether the View should be opaque
         */
        public static final int isOpaque=0x7f010102;
        /**
         * the gif source
         */
        public static final int gifSource=0x7f010101;

        /**
         * freezes animation
         */
        public static final int freezesAnimation = 0x7f010103;
    }

    public final static class styleable {
        /**
         * Attributes used in {@link GifTextureView}
         */
        public static final int[] GifTextureView={
                0x7f010101, 0x7f010102
        };

        /**
         * Attributes used in {@link GifView}
         */
        public static final int[] GifView={
                0x7f010103
        };
        /**
         * <p>
         * Attribute {@link pl.droidsonroids.gif.R.attr#gifSource}
         */
        public static final int GifTextureView_gifSource=0;
        /**
         * <p>
         * Attribute {@link pl.droidsonroids.gif.R.attr#isOpaque}
         */
        public static final int GifTextureView_isOpaque=1;

        /**
         * <p>
         * Attribute {@link pl.droidsonroids.gif.R.attr#freezesAnimation}
         */
        public static final int GifView_freezesAnimation = 0;
    }
}
