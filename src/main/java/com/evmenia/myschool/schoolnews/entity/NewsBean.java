/*
 * Plain field holder for one school news item: code, title, link, images, view count and creation
 * time.
 */
package com.evmenia.myschool.schoolnews.entity;

import java.util.ArrayList;

public class NewsBean {

	public String newsCode;
	public String newsTitle;
	public String newsUrl;
	public ArrayList newsImg;
	public String pageview;

	public String createTime;
}
