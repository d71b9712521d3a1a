package com.huawei.musiclogic.tools.image;

import android.graphics.Bitmap;

/**
 * 图片处理工具：模糊
 */
public final class ImageUtils {
    /**
     * 播放器背景的模糊半径
     */
    private static final int PLAYER_BLUR_RADIUS = 20;

    private ImageUtils() {
    }

    /**
     * 播放器背景模糊
     */
    public static Bitmap blurPlayerImage(Bitmap src) {
        return blurImage(src, PLAYER_BLUR_RADIUS, PLAYER_BLUR_RADIUS);
    }

    /**
     * 均值模糊，返回同样大小的新图
     *
     * @param src 原图
     * @param hRadius 水平模糊半径
     * @param vRadius 垂直模糊半径
     * @return 模糊后的图
     */
    public static Bitmap blurImage(Bitmap src, int hRadius, int vRadius) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] inPixels = new int[width * height];
        int[] outPixels = new int[width * height];
        src.getPixels(inPixels, 0, width, 0, 0, width, height);

        // 先水平后垂直，每次结果转置写出
        blur(inPixels, outPixels, width, height, hRadius);
        blur(outPixels, inPixels, height, width, vRadius);

        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        dest.setPixels(inPixels, 0, width, 0, 0, width, height);
        return dest;
    }

    private static void blur(int[] in, int[] out, int width, int height, int radius) {
        int widthMinus1 = width - 1;
        int tableSize = 2 * radius + 1;

        for (int y = 0; y < height; y++) {
            int outIndex = y;
            int inIndex = y * width;
            int ta = 0;
            int tr = 0;
            int tg = 0;
            int tb = 0;

            for (int i = -radius; i <= radius; i++) {
                int rgb = in[inIndex + clamp(i, 0, widthMinus1)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }

            for (int x = 0; x < width; x++) {
                out[outIndex] = ((ta / tableSize) << 24) | ((tr / tableSize) << 16) | ((tg / tableSize) << 8)
                        | (tb / tableSize);

                int i1 = x + radius + 1;
                if (i1 > widthMinus1) {
                    i1 = widthMinus1;
                }
                int i2 = x - radius;
                if (i2 < 0) {
                    i2 = 0;
                }
                int rgb1 = in[inIndex + i1];
                int rgb2 = in[inIndex + i2];

                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                tr += ((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16;
                tg += ((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8;
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);
                outIndex += height;
            }
        }
    }

    private static int clamp(int x, int a, int b) {
        return (x < a) ? a : (x > b) ? b : x;
    }
}
