/*
 * Builds one configuration for the Universal Image Loader library the first time getInstance is
 * called, and exposes the configured global ImageLoader through getImageLoader. The constructor
 * creates the default DisplayImageOptions and hands them to the configuration as the default for
 * every display call. It also sets up an MD5-named unlimited disk cache under
 * PathUtils.getImageCacheDir, a weak memory cache, a LIFO task queue and five worker threads. The
 * private create*Options builders each return a variant of the default with different placeholder
 * images, caching flags or scale type. Construction reads AppContext.getActivityContext for the
 * configuration and the screen size, so that context has to be available before the first
 * getInstance call.
 */
package cn.lanlelin.quicklibrary.imageloader;

import android.graphics.Bitmap;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.util.PathUtils;
import cn.lanlelin.quicklibrary.util.ScreenUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderHelper {
    /**
     * Default options, built first in the constructor because the configuration below needs them
     * for defaultDisplayImageOptions; any display call made without its own options falls back to
     * these.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built helper.
     */
    private static volatile ImageLoaderHelper instance;
    /**
     * Screen size in pixels, read once in the constructor from ScreenUtils; nothing in this class
     * assigns it again, so it does not follow later size changes such as rotation.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Screen-sized target, built from screenWidth and screenHeight at the end of the constructor.
     */
    private ImageSize imageSize;

    private ImageLoaderHelper() {
        options = createDefaultOptions();
        createNoLoadingOptions();
        createNoCacheOptions();
        createPlaceholderOptions();
        createExactOptions();

        createWushipingOptions();
        imageLoader = ImageLoader.getInstance();
        int memoryCacheSize;
        // One eighth of the VM's maximum heap, in bytes: with a 256 MB limit this is 268435456 / 8
        // = 33554432 bytes, about 32 MB. The cast to int holds for any heap below 16 GB.
        memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        // Tasks run newest-first (LIFO), only one decoded size of each image is kept in memory,
        // disk files are named by the MD5 of the URI, and five threads run at priority
        // NORM_PRIORITY - 2, that is 5 - 2 = 3, below normal work.
        ImageLoaderConfiguration imageConfig = new ImageLoaderConfiguration
                .Builder(AppContext.getActivityContext())
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCache(new UnlimitedDiskCache(PathUtils.getImageCacheDir()))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .writeDebugLogs()
                .memoryCacheSize(memoryCacheSize)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .build();
        // Initializes the library's process-wide ImageLoader singleton, the same object stored in
        // imageLoader above, so a loader obtained from ImageLoader.getInstance elsewhere also uses
        // this configuration.
        ImageLoader.getInstance().init(imageConfig);
        screenWidth = ScreenUtils.getScreenWidth(AppContext.getActivityContext());
        screenHeight = ScreenUtils.getScreenHeight(AppContext.getActivityContext());
        imageSize = new ImageSize(screenWidth, screenHeight);
    }

    /**
     * Like the default options, except that the second imageScaleType call replaces IN_SAMPLE_INT
     * with EXACTLY, so images are scaled to the target view size rather than only by an integer
     * sample factor.
     */
    private DisplayImageOptions createExactOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_gray) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.image_empty)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.image_failure) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 设置读取图片原身元信息
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)// 使用RGB_565会比使用ARGB_8888少消耗2倍的内存
                .delayBeforeLoading(0)// 设置加载前的延迟时间
                .imageScaleType(ImageScaleType.EXACTLY)//设置图片缩放方式
                .resetViewBeforeLoading(true)
                .build();

    }

    /**
     * Uses the same image while loading, for an empty URI and on failure, so the view never shows
     * the generic empty or failure images; everything else matches the default options.
     */
    private DisplayImageOptions createPlaceholderOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.morentoux) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.morentoux)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.morentoux) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 设置读取图片原身元信息
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)// 使用RGB_565会比使用ARGB_8888少消耗2倍的内存
                .delayBeforeLoading(0)// 设置加载前的延迟时间
                .resetViewBeforeLoading(true)
                .build();

    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two threads that both saw null from constructing and
     * initializing the loader twice.
     */
    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderHelper.class) {
                if (instance == null) {
                    instance = new ImageLoaderHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 不缓存图片的配置
     */
    private DisplayImageOptions createNoCacheOptions() {
        // Differs from the default in its loading image and in turning off both memory and disk
        // caching, so every display fetches and decodes the image again.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.morentoux) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.image_empty)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.image_failure) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(false)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(false)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 设置读取图片原身元信息
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)// 使用RGB_565会比使用ARGB_8888少消耗2倍的内存
                .delayBeforeLoading(0)// 设置加载前的延迟时间
                .resetViewBeforeLoading(true)
                .build();

    }

    /**
     * 不显示图片在正在加载中的情况，中图片缓存在SD卡中
     */
    private DisplayImageOptions createNoLoadingOptions() {
        // Sets no loading image, so with resetViewBeforeLoading the view stays blank until the
        // image arrives; images are kept on disk but not in memory.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.image_empty)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.image_failure) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(false)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 设置读取图片原身元信息
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)// 使用RGB_565会比使用ARGB_8888少消耗2倍的内存
                .delayBeforeLoading(0)// 设置加载前的延迟时间
                .resetViewBeforeLoading(true)
                .build();

    }

    /**
     * Uses its own image for both an empty URI and a failure, together with the gray loading image
     * and the default caching.
     */
    private DisplayImageOptions createWushipingOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_gray) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.wushiping)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.wushiping) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 设置读取图片原身元信息
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)// 使用RGB_565会比使用ARGB_8888少消耗2倍的内存
                .delayBeforeLoading(0)// 设置加载前的延迟时间
                .resetViewBeforeLoading(true)
                .build();

    }


    /**
     * Clearing the view before each load keeps a reused view from briefly showing its previous
     * image while the new one is fetched.
     */
    private DisplayImageOptions createDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_gray) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.image_empty)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.image_failure) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 设置读取图片原身元信息
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)// 使用RGB_565会比使用ARGB_8888少消耗2倍的内存
                .delayBeforeLoading(0)// 设置加载前的延迟时间
                .resetViewBeforeLoading(true)
                .build();

    }

    /**
     * Returns the global loader that the constructor has already initialized, so callers can
     * display images right away.
     */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

}
