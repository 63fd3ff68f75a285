/*
 * Application class that keeps the app instance for static access and counts started activities to
 * tell whether the app is in the foreground. On startup it sets up image loading, the WeChat API
 * and push. When the process has no native library directory, Fresco gets a special setup: native
 * code off, Java-heap buffers, and a network fetcher that encodes image query strings the way the
 * app's requests do.
 */
package com.evmenia.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.evmenia.common.http.NetHttp;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.soloader.SoLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：保存应用实例，初始化图片加载、微信等第三方库
 */
public class BaApplication extends Application {

	private static BaApplication instance;

	/** 处于前台（已 start 未 stop）的页面个数 */
	private static int startedActivities = 0;

	public BaApplication() {
	}

	public static BaApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	/**
	 * 应用是否在前台
	 */
	public static boolean isTopActivity(String packageName) {
		// True only when packageName is this app's and at least one activity sits between onStart
		// and onStop. Before onCreate the instance is null, so this returns false.
		return instance != null && instance.getPackageName().equals(packageName)
				&& startedActivities > 0;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so getContext and getInstance return this app for the rest of the setup;
		// before this point they return null.
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				// Example: A starts (1), B starts (2), A stops (1) and the app is still in the
				// foreground; only when B also stops does the count reach 0.
				startedActivities++;
			}

			@Override
			public void onActivityStopped(Activity activity) {
				startedActivities--;
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});

		// SimpleDraweeView 需要
		if (getApplicationInfo().nativeLibraryDir == null) {
			// 没有本地库目录（在电脑上运行时）：不加载 so，图片数据放在 Java 内存里
			SoLoader.setInTestMode();
			ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(this)
					.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
					.setNetworkFetcher(new HttpUrlConnectionNetworkFetcher() {
						// 地址里的 ?params={json} 按应用其他请求的方式编码后再发
						@Override
						public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
							return new FetchState(consumer, context) {
								@Override
								public Uri getUri() {
									try {
										// Rewrites each image URI just before the fetch; an
										// unsupported encoding is rethrown unchecked and fails
										// that image load.
										return Uri.parse(NetHttp.encodeQuery(super.getUri().toString()));
									} catch (UnsupportedEncodingException e) {
										throw new IllegalStateException(e);
									}
								}
							};
						}
					});
			config.experiment().setNativeCodeDisabled(true);
			Fresco.initialize(this, config.build());
		} else {
			Fresco.initialize(this);
		}
		// 列表图片加载
		if (!ImageLoader.getInstance().isInited()) {
			// The guard skips init when the loader was already set up.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		// 微信登录、分享、支付
		WXAPIFactory.createWXAPI(this, Constant.WX_APPID, true).registerApp(Constant.WX_APPID);
		// 极光推送
		JPushInterface.init(this);
	}
}
