/*
 * Supplies the fixed list of fifteen GPU filter entries for the filter bar. The constructor builds
 * each entry once through initAssetItem in display order, so an entry's index in resList is its
 * position in the bar. Callers read entries by index through getRes(int) or by display name
 * through getRes(String), and getCount bounds the index. getDesStringValue separately maps a
 * filter type to a localized string resource.
 */
package com.miribex.PhotoFeeling.activity.filterbar;

import android.content.Context;

import com.miribex.PhotoFeeling.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.ResManager;

public class FilterArtManager implements ResManager {

	private Context mContext;
	/**
	 * The order of this list is the order shown. getRes(int) throws IndexOutOfBoundsException for
	 * any index outside 0 to getCount()-1.
	 */
	private List<InstaFilterRes> resList = new ArrayList<InstaFilterRes>();

	private String strValue;

	public FilterArtManager(Context context) {
		mContext = context;

		// For some entries the display name, which getRes(String) matches on, differs from the
		// icon file name, so lookups must use the first argument.
		resList.add(initAssetItem("Original", "filter/icon/Original.png", GPUFilterType.NOFILTER));
		resList.add(initAssetItem("Grace", "filter/icon/Suri.png", GPUFilterType.SURI));
		resList.add(initAssetItem("Taylor", "filter/icon/Taylor.png", GPUFilterType.TAYLOR));
		resList.add(initAssetItem("Monroe", "filter/icon/Monroe.png", GPUFilterType.MONROE));
		resList.add(initAssetItem("Shirley", "filter/icon/Shirley.png", GPUFilterType.SHIRLEY));
		resList.add(initAssetItem("Hepburn", "filter/icon/Hepburn.png", GPUFilterType.HEPBURN));
		resList.add(initAssetItem("Marlene", "filter/icon/Liliane.png", GPUFilterType.LILIANE));
		resList.add(initAssetItem("Judy", "filter/icon/Alsa.png", GPUFilterType.ALSA));
		resList.add(initAssetItem("Garbo", "filter/icon/Garbo.png", GPUFilterType.GARBO));
		resList.add(initAssetItem("Ingrid", "filter/icon/Ingrid.png", GPUFilterType.INGRID));
		resList.add(initAssetItem("Joan", "filter/icon/Miho.png", GPUFilterType.MIHO));
		resList.add(initAssetItem("Betty", "filter/icon/Betty.png", GPUFilterType.BETTY));
		resList.add(initAssetItem("Sophia", "filter/icon/Sophia.png", GPUFilterType.SOPHIA));
		resList.add(initAssetItem("Vivien", "filter/icon/Vivien.png", GPUFilterType.VIVIEN));
		resList.add(initAssetItem("Audrey", "filter/icon/Audrey.png", GPUFilterType.AUDREY));
	}

	public int getCount() {
		return resList.size();
	}

	/**
	 * Of the types registered in the constructor, only NOFILTER has a branch here. Any unmatched
	 * type returns whatever strValue held from an earlier call, or null if nothing has matched
	 * yet, because the result lives in a field rather than a local.
	 */
	public String getDesStringValue(GPUFilterType type) {
		if (type == GPUFilterType.NOFILTER) {
			strValue = mContext.getResources().getString(R.string.crop_nofilter);
		} else if (type == GPUFilterType.DAT_LANDIAO) {
			strValue = mContext.getResources().getString(R.string.crop_landiao);
		} else if (type == GPUFilterType.ABAO) {
			strValue = mContext.getResources().getString(R.string.crop_abao);
		} else if (type == GPUFilterType.DAT_XIAOZHEN) {
			strValue = mContext.getResources().getString(R.string.crop_xiaozhen);
		} else if (type == GPUFilterType.DAT_LOMO) {
			strValue = mContext.getResources().getString(R.string.crop_lomo);
		} else if (type == GPUFilterType.RIXI) {
			strValue = mContext.getResources().getString(R.string.crop_rixi);
		} else if (type == GPUFilterType.DAT_HEIBAI) {
			strValue = mContext.getResources().getString(R.string.crop_heibai);
		} else if (type == GPUFilterType.DAT_WEIMEI) {
			strValue = mContext.getResources().getString(R.string.crop_weimei);
		} else if (type == GPUFilterType.DAT_QINGXIN) {
			strValue = mContext.getResources().getString(R.string.crop_qingxin);
		} else if (type == GPUFilterType.DAT_FENNEN) {
			strValue = mContext.getResources().getString(R.string.crop_fennen);
		} else if (type == GPUFilterType.AMARO) {
			strValue = mContext.getResources().getString(R.string.crop_amaro);
		} else if (type == GPUFilterType.HUDSON) {
			strValue = mContext.getResources().getString(R.string.crop_hudson);
		} else if (type == GPUFilterType.BRANNAN) {
			strValue = mContext.getResources().getString(R.string.crop_brannan);
		} else if (type == GPUFilterType.KELVIN) {
			strValue = mContext.getResources().getString(R.string.crop_kelvin);
		} else if (type == GPUFilterType.LOFI) {
			strValue = mContext.getResources().getString(R.string.crop_lofi);
		} else if (type == GPUFilterType.Y1970) {
			strValue = mContext.getResources().getString(R.string.crop_y1970);
		}
		return strValue;
	}

	public WBRes getRes(int id) {
		return resList.get(id);
	}

	/**
	 * Scans linearly for a case-sensitive exact match via compareTo. The first match wins, and
	 * null means no entry has that display name.
	 */
	public WBRes getRes(String string) {
		for (int i = 0; i < resList.size(); i++) {
			WBRes res = resList.get(i);
			if (res.getName().compareTo(string) == 0) {
				return res;
			}
		}
		return null;
	}

	/**
	 * The icon is read from the app assets (location type ASSERT), and the name doubles as the
	 * text label shown with it. mContext must already be set, as the constructor does before its
	 * first call here.
	 */
	protected InstaFilterRes initAssetItem(String name,
			String iconFileName, GPUFilterType type) {
		InstaFilterRes filterRes = new InstaFilterRes();
		filterRes.setContext(mContext);
		filterRes.setName(name);
		filterRes.setIconFileName(iconFileName);
		filterRes.setIconType(WBRes.LocationType.ASSERT);

		filterRes.setFilterType(type);

		filterRes
				.setIsShowText(true);

		filterRes
				.setShowText(name);

		return filterRes;
	}

	/**
	 * Always returns false, whatever the name.
	 */
	public boolean isRes(String resName) {
		return false;
	}
}
