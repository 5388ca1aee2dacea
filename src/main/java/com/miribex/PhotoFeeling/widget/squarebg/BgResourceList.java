/*
 * Builds the fixed list of background entries that a picker reads through ResManager. The
 * constructor fills the list once and chooses one of two catalogues by whether selectItemIndex is
 * zero. Each catalogue starts with six entries whose icon and image both come from assets, then
 * adds entries whose icon is an asset and whose image is marked ONLINE. When a stored JSON config
 * is present, those online image paths are built from a base URL read from it; otherwise
 * asset-style paths are used instead. getCount and getRes then read the finished list by index.
 */
package com.miribex.PhotoFeeling.widget.squarebg;

import android.content.Context;

import com.miribex.PhotoFeeling.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.util.SettingsStore;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.ResManager;
import org.aurona.libcommoncollage.res.BgImageRes;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BgResourceList implements ResManager {
	private List<WBRes> bgResList = new ArrayList<WBRes>();
	private static List<Integer> listScrollX = new ArrayList<>();
	private Context context = null;

	public BgResourceList(Context context, int selectItemIndex, boolean isDiy) {
		this.context = context;
		bgResList.clear();
		// Index 0 builds P1 to P22 (22 entries) from the bg2 folder; any other value builds P1 to
		// P15 (15 entries) from the grad folder.
		if(selectItemIndex==0) {
			for (int i = 1; i < 7; i++) {
				bgResList.add(createAssetRes(this.context, "P" + i, "common_bg/bg2/bg_icon_" + i + ".png", "common_bg/bg2/bg_" + i + ".jpg", R.string.MosaicText));
			}

			// A null result means no config is stored, and the else branch falls back to asset
			// paths.
			String config = SettingsStore.getString(context, "config", "lidowbg_json");
			if (config != null) {
				try {
					JSONObject object = new JSONObject(config);
					JSONArray array = object.getJSONArray("data");
					// The first element of "data" supplies this catalogue's base URL; the gradient
					// branch reads element 1 instead.
					JSONObject obj = array.getJSONObject(0);


					String url = obj.getString("res_base_url");
					for (int i = 7; i < 23; i++) {
						// The image path is the base URL followed by the number and ".jpg", so i =
						// 7 gives url + "7.jpg".
						bgResList.add(createOnlineRes(this.context, "P" + i, "common_bg/bg2/" + "bg_icon_" + i + ".png", url + i + ".jpg", R.string.MosaicText));
					}

				} catch (JSONException e) {
					// A missing key or a too-short data array lands here before the loop runs, so
					// the list keeps only its six asset entries.
					e.printStackTrace();
				}
			} else {
				// Without a config, these entries still carry the ONLINE image type even though
				// their image path has the asset layout.
				for (int i = 7; i < 23; i++) {
					bgResList.add(createOnlineRes(this.context, "P" + i, "common_bg/bg2/bg_icon_" + i + ".png", "common_bg/bg2/bg_" + i + ".jpg", R.string.MosaicText));
				}
			}
		}else {
			for (int i = 1; i < 7; i++) {
					bgResList.add(createAssetRes(this.context, "P" + i, "common_bg/bg2/grad/icon/" + i + ".jpg", "common_bg/bg2/grad/image/" + i + ".jpg", R.string.MosaicText));
			}

				String config = SettingsStore.getString(context, "config", "lidowbg_json");
				if (config != null) {
					try {
						JSONObject object = new JSONObject(config);
						JSONArray array = object.getJSONArray("data");
						JSONObject obj = array.getJSONObject(1);


						String url = obj.getString("res_base_url");

						for (int i = 7; i < 16; i++) {
							bgResList.add(createOnlineRes(this.context, "P" + i, "common_bg/bg2/grad/icon/" + i + ".jpg", url + i + ".jpg", R.string.MosaicText));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					for (int i = 7; i < 16; i++) {
						bgResList.add(createOnlineRes(this.context, "P" + i, "common_bg/bg2/grad/icon/" + i+".jpg", "common_bg/bg2/grad/image/" + i+".jpg", R.string.MosaicText));
					}
				}
		}


	}


	/**
	 * The icon and the image are both located in assets. The display text is first read from the
	 * textId string and then replaced by dirName when dirName starts with "P", which every name
	 * built by the constructor does; the text is marked as hidden in any case.
	 */
	protected BgImageRes createAssetRes(Context context, String dirName, String thumbName, String imageName, int textId) {
		BgImageRes res = new BgImageRes();
		res.setContext(this.context);
		res.setName(dirName);
		res.setIconFileName(thumbName);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageFileName(imageName);
		res.setImageType(WBRes.LocationType.ASSERT);

		res.setShowText(this.context.getResources().getString(textId));
		res.setIsShowText(false);

        if (dirName.startsWith("P")) {
            res.setShowText(dirName);
        }

        return res;
    }

	/**
	 * Differs from createAssetRes only in marking the image location as ONLINE, so imageName is
	 * treated as a remote path.
	 */
	protected BgImageRes createOnlineRes(Context context, String dirName, String thumbName, String imageName, int textId) {
		BgImageRes res = new BgImageRes();
		res.setContext(this.context);
		res.setName(dirName);
		res.setIconFileName(thumbName);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageFileName(imageName);
		res.setImageType(WBRes.LocationType.ONLINE);

		res.setShowText(this.context.getResources().getString(textId));
		res.setIsShowText(false);

		if (dirName.startsWith("P")) {
			res.setShowText(dirName);
		}

		return res;
	}

	@Override
	public int getCount() {
		return bgResList.size();
	}

	@Override
	public WBRes getRes(int index) {
		// An index outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
		return bgResList.get(index);
	}
}
