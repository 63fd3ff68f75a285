package com.evmenia.myschool.trading.entity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The screens the picture picking passes through. */
public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();
}
