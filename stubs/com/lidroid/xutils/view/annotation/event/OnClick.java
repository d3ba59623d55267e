// Stand-in for xUtils (com.lidroid.xutils) @OnClick, written from this project's callers only.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The method (one View parameter) becomes the click listener of the views with these ids when ViewUtils.inject runs. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}
