package com.caltemex.showpdf;

/**
 * Public float fields for a page's original and current width and height.
 */
public class PageInfo {
	public float pageOriW;
	public float pageOriH;
	public float pageW;
	public float pageH;
}
