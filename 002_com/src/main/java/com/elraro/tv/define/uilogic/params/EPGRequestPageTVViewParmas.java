/*
 * Carries an EPG page request (a type string and a page number) and turns it into bytes and back
 * through SkyTvUtils.
 */
package com.elraro.tv.define.uilogic.params;

import com.elraro.tv.utils.SkyTvUtils;

public class EPGRequestPageTVViewParmas extends TVLogicParmas
{

	private static final long	serialVersionUID	= -7906862997677748903L;

	public String type = null;
	public int page = 0;
	
	public EPGRequestPageTVViewParmas(String type, int page)
	{
		this.type = type;
		this.page = page;
	}

	public EPGRequestPageTVViewParmas(byte[] bytes)
	{
		EPGRequestPageTVViewParmas o = SkyTvUtils.toObject(bytes, EPGRequestPageTVViewParmas.class);
		this.type = o.type;
		this.page = o.page;
	}
	
	/**
	 * Round-trip demo: the object is encoded with getBytes, rebuilt by the byte-array constructor,
	 * and its fields are printed to show they survived.
	 */
	public static void main(String[] args)
	{
		EPGRequestPageTVViewParmas r = new EPGRequestPageTVViewParmas("asdsadsad", 321321);
		byte[] b = r.getBytes();
		EPGRequestPageTVViewParmas rr = new EPGRequestPageTVViewParmas(b);
		System.out.println(rr.type + "  " + rr.page);
	}
	
	/**
	 * Encodes the whole object with SkyTvUtils.toBytes, which the byte-array constructor reverses
	 * with SkyTvUtils.toObject.
	 */
	@Override
	public byte[] getBytes()
	{
		return SkyTvUtils.toBytes(this);
	}
}
