/*
 * Holds constant int arrays, each paired with index constants that pick a position within it.
 */
package pl.droidsonroids.gif;

public final class i
{
    public static final class a
    {
        public static final int[] GifTextureView = { 2130903268, 2130903300 };
        public static final int GifTextureView_gifSource = 0;
	public static final int GifTextureView_isOpaque = 1;
		
		/**
		 * Index 0 refers to the single entry of the GifView array declared after it.
		 */
		public static final int GifView_freezesAnimation = 0;
        public static final int[] GifView = { 2130903266 };
    }
}
