package net.cyneza.credit.model;

import net.cyneza.credit.form.AdForm;
import net.cyneza.credit.form.ImageForm;
import net.cyneza.credit.form.TextForm;
import net.cyneza.credit.form.WebViewForm;

public class FormInfo {
	public String id,// 表单编号
			name,// 表单名称
			descr,// 描述
			iconUrl,// 图标完整Url
			imageFileName,
			clickEffect,
			fullUrl,
			packageName;
	public int showType;

	public FormInfo() {
	}

	/**
	 * A null form gives null. Type-specific fields come from the subclass: 0 sets the image file,
	 * 1 sets iconUrl from the text file and descr from the subtitle, 2 sets the full url. Other
	 * types leave these fields null.
	 */
	public static FormInfo fromForm(AdForm form) {
		FormInfo result = null;
		if(null!=form){
			result = new FormInfo();
			result.id = form.id;
			result.name = form.name;
			result.clickEffect = form.clickEffect;
			result.showType = form.getType();
			result.packageName=form.packageName;
			// The casts rely on getType() matching the subclass; a mismatch throws
			// ClassCastException.
			switch (result.showType) {
			case 0:
				result.imageFileName = ((ImageForm) form).getImageFileName();
				break;
			case 1:
				result.iconUrl = ((TextForm)form).getTextFileName();
				result.descr= form.subtitle;
				break;
			case 2:
				result.fullUrl = ((WebViewForm) form).getFullUrl();
				break;
			default:
				break;
			}
		}
		return result;
	}
	
	@Override
	public String toString(){
		return String.format("{id : %s , name:%s, descr : %s , iconUrl : %s , showType : %d}",
				this.id,this.name, this.descr, this.iconUrl, this.showType);
	}
}
