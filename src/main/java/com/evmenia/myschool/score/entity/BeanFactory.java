/*
 * Creates implementation objects by looking up a class's simple name in an assets
 * config.properties file and instantiating the class name found there by reflection. The
 * properties load once in a static block. getImpl needs a public no-argument constructor, and
 * getImplByContext needs one taking a Context. Either returns null after printing the stack trace
 * when anything fails.
 */
package com.evmenia.myschool.score.entity;

import android.content.Context;

import com.evmenia.common.BaApplication;

import java.lang.reflect.Constructor;
import java.util.Properties;

/**
 * BeanFactory 实现类 实现Bean的动态加载，通过配置文件
 */
public class BeanFactory extends BaApplication {

	private static BeanFactory instance = new BeanFactory();
	private static final Properties properties = new Properties();

	static {
		// If loading fails the properties stay empty, so every later lookup finds no class name
		// and returns null.
		try {
			properties.load(BeanFactory.getContext().getAssets()
					.open("config.properties"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static BeanFactory getInstance() {
		return instance;
	}

	private BeanFactory() {
	}

	@SuppressWarnings("unchecked")
	public static <T> T getImpl(Class<T> clazz) {
		try {
			// The key is only the simple name, so same-named types in different packages share one
			// entry.
			String key = clazz.getSimpleName();
			Class<?> ref = Class.forName(properties.getProperty(key));
			return (T) ref.newInstance();
		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T getImplByContext(Class<T> clazz) {
		try {
			String key = clazz.getSimpleName();
			Class<?> ref = Class.forName(properties.getProperty(key));
			// 以应用实例作为 Context 构造实现类
			Constructor<T> c = (Constructor<T>) ref
					.getConstructor(Context.class);
			return c.newInstance(BaApplication.getInstance());
		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}
	}

}
