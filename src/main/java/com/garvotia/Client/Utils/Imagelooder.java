/*
 * Sets up the global image loader so that images are cached in memory and on disk, and so that
 * network addresses and bare paths are fetched from the configured server. imageCache builds the
 * default display options and the loader configuration, then installs ServerImageDownloader.
 * ServerImageDownloader sends every image address through HttpUtils.toServer before the base
 * downloader opens the stream.
 */
package com.garvotia.Client.Utils;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片加载（Universal Image Loader）配置
 */
public class Imagelooder {

	/**
	 * 配置并初始化 ImageLoader（已初始化过时 ImageLoader 忽略再次初始化）
	 */
	public void imageCache(Context context) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		// LIFO queueing serves the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(defaultOptions).threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new ServerImageDownloader(context)).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 网络图片从设置的服务器取（HttpUtils.toServer）；只有路径（没有 scheme）的图片也从服务器取
	 */
	public static class ServerImageDownloader extends BaseImageDownloader {

		public ServerImageDownloader(Context context) {
			super(context);
		}

		@Override
		public InputStream getStream(String imageUri, Object extra) throws IOException {
			// A bare path such as "img/a.jpg" has no recognised scheme, so the base class has no
			// source for it. It is routed down the network path instead, where toServer puts the
			// server in front.
			if (Scheme.ofUri(imageUri) == Scheme.UNKNOWN) {
				return getStreamFromNetwork(imageUri, extra);
			}
			return super.getStream(imageUri, extra);
		}

		@Override
		protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
			// Replaces the scheme and host with HttpUtils.server, so http and https images both
			// come from the set server.
			return super.getStreamFromNetwork(HttpUtils.toServer(imageUri), extra);
		}
	}
}
