/*
 * Builds a fixed catalogue of GPU filter entries, each with an asset icon, a display label and a
 * filter type, and serves it by position or by name. The constructor fills the working list and
 * then takes a shallow snapshot of it, so later calls to addLikeWhichFilter can copy an entry from
 * the snapshot to the front of the working list without the snapshot changing. Because getCount
 * and getRes read the working list, every liked entry added this way shifts all other positions by
 * one.
 */
package com.miribex.PhotoFeeling.activity.camera.camerafilterbar;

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
	 * Working list read by getCount and both getRes methods; its order is the order shown to
	 * callers.
	 */
	private List<InstaFilterRes> resList = new ArrayList<InstaFilterRes>();
	/**
	 * Snapshot of the initial fifteen entries, used only as the lookup source for liked filters so
	 * that earlier front insertions never change what a name resolves to.
	 */
	private List<InstaFilterRes> resList_ori = new ArrayList<InstaFilterRes>();

	public FilterArtManager(Context context) {
		mContext = context;

		resList.clear();

		resList.add(this.initAssetItem("Original", "filter/icon/Original.png", GPUFilterType.NOFILTER));
		resList.add(this.initAssetItem("Grace", "filter/icon/Suri.png", GPUFilterType.SURI));
		resList.add(this.initAssetItem("Taylor", "filter/icon/Taylor.png", GPUFilterType.TAYLOR));
		resList.add(this.initAssetItem("Monroe", "filter/icon/Monroe.png", GPUFilterType.MONROE));
		resList.add(this.initAssetItem("Shirley", "filter/icon/Shirley.png", GPUFilterType.SHIRLEY));
		resList.add(this.initAssetItem("Hepburn", "filter/icon/Hepburn.png", GPUFilterType.HEPBURN));
		resList.add(this.initAssetItem("Marlene", "filter/icon/Liliane.png", GPUFilterType.LILIANE));
		resList.add(this.initAssetItem("Judy", "filter/icon/Alsa.png", GPUFilterType.ALSA));
		resList.add(this.initAssetItem("Garbo", "filter/icon/Garbo.png", GPUFilterType.GARBO));
		resList.add(this.initAssetItem("Ingrid", "filter/icon/Ingrid.png", GPUFilterType.INGRID));
		resList.add(this.initAssetItem("Joan", "filter/icon/Miho.png", GPUFilterType.MIHO));
		resList.add(this.initAssetItem("Betty", "filter/icon/Betty.png", GPUFilterType.BETTY));
		resList.add(this.initAssetItem("Sophia", "filter/icon/Sophia.png", GPUFilterType.SOPHIA));
		resList.add(this.initAssetItem("Vivien", "filter/icon/Vivien.png", GPUFilterType.VIVIEN));
		resList.add(this.initAssetItem("Audrey", "filter/icon/Audrey.png", GPUFilterType.AUDREY));
		// ArrayList.clone copies the list but not its elements, so both lists refer to the same
		// entry objects while later add calls on resList leave this snapshot untouched.
		resList_ori = (List<InstaFilterRes>) ((ArrayList<InstaFilterRes>) resList).clone();
	}

	/**
	 * Finds the first snapshot entry whose name equals filterName and inserts that same object at
	 * index 0 of the working list. filterName must match a snapshot entry, because with no match
	 * the loop ends at size() and the get call throws. Calling it twice with one name puts the
	 * entry at the front twice.
	 */
	public void addLikeWhichFilter(String filterName) {
		int likeIndex;
		for (likeIndex = 0; likeIndex < resList_ori.size(); likeIndex++) {
			if (resList_ori.get(likeIndex).getName().equals(filterName)) {
				break;
			}
		}
		InstaFilterRes res = resList_ori.get(likeIndex);
		resList.add(0, res);
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	private String strValue;
	/**
	 * Maps a filter type to a localized description string through an if-chain over the listed
	 * types. The result is stored in a field before it is returned.
	 */
	public String getDesStringValue(GPUFilterType fiterType) {
		if (fiterType == GPUFilterType.NOFILTER) {
			strValue = mContext.getResources().getString(R.string.crop_nofilter);
		} else if (fiterType == GPUFilterType.DAT_LANDIAO) {
			strValue = mContext.getResources().getString(R.string.crop_landiao);
		} else if (fiterType == GPUFilterType.ABAO) {
			strValue = mContext.getResources().getString(R.string.crop_abao);
		} else if (fiterType == GPUFilterType.DAT_XIAOZHEN) {
			strValue = mContext.getResources().getString(R.string.crop_xiaozhen);
		} else if (fiterType == GPUFilterType.DAT_LOMO) {
			strValue = mContext.getResources().getString(R.string.crop_lomo);
		} else if (fiterType == GPUFilterType.RIXI) {
			strValue = mContext.getResources().getString(R.string.crop_rixi);
		} else if (fiterType == GPUFilterType.DAT_HEIBAI) {
			strValue = mContext.getResources().getString(R.string.crop_heibai);
		} else if (fiterType == GPUFilterType.DAT_WEIMEI) {
			strValue = mContext.getResources().getString(R.string.crop_weimei);
		} else if (fiterType == GPUFilterType.DAT_QINGXIN) {
			strValue = mContext.getResources().getString(R.string.crop_qingxin);
		} else if (fiterType == GPUFilterType.DAT_FENNEN) {
			strValue = mContext.getResources().getString(R.string.crop_fennen);
		} else if (fiterType == GPUFilterType.AMARO) {
			strValue = mContext.getResources().getString(R.string.crop_amaro);
		} else if (fiterType == GPUFilterType.HUDSON) {
			strValue = mContext.getResources().getString(R.string.crop_hudson);
		} else if (fiterType == GPUFilterType.BRANNAN) {
			strValue = mContext.getResources().getString(R.string.crop_brannan);
		} else if (fiterType == GPUFilterType.KELVIN) {
			strValue = mContext.getResources().getString(R.string.crop_kelvin);
		} else if (fiterType == GPUFilterType.LOFI) {
			strValue = mContext.getResources().getString(R.string.crop_lofi);
		} else if (fiterType == GPUFilterType.Y1970) {
			strValue = mContext.getResources().getString(R.string.crop_y1970);
		} 
		return strValue;
	}

	@Override
	public WBRes getRes(int position) {
		return resList.get(position);
	}

	/**
	 * Linear search by entry name, where compareTo returning 0 means the strings are equal. It
	 * returns the first match, so an entry moved to the front by addLikeWhichFilter is found
	 * before its original copy. It returns null when nothing matches.
	 */
	public WBRes getRes(String pathname) {
		WBRes temp = null;
		for (int i = 0; i < resList.size(); i++) {
			temp = resList.get(i);
			if (temp.getName().compareTo(pathname) == 0) {
				return temp;
			}
		}
		return null;
	}

	/**
	 * Always answers false, whatever path is given.
	 */
	public boolean isRes(String path) {
		return false;
	}

	/**
	 * Creates one entry whose icon is loaded from the app assets by relative path and whose
	 * caption shows its name as given.
	 */
	protected InstaFilterRes initAssetItem(String name, String iconpath, GPUFilterType type) {
		InstaFilterRes res = new InstaFilterRes();
		res.setContext(mContext);
		res.setName(name);
		res.setIconFileName(iconpath);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setFilterType(type);
		res.setIsShowText(true);
		res.setShowText(name);
		return res;
	}

}
