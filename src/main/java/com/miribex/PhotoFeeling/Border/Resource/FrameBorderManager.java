/*
 * Builds a fixed, in-memory catalogue of frame border resources for one frame shape and serves
 * them by index through the ResManager interface. The constructor stores the shape and fills the
 * list once. After that, getCount and getRes read that list, with getRes delegating to getFrame.
 * Every entry comes from createFrame with bundled asset paths, category "sky", multiply light
 * mode, opacity 220 and light range 0 to 255; entries differ only in name, image path, border type
 * and scale. MIRROR and FISHEYE have no branch in loadFrames, so their list stays empty.
 */
package com.miribex.PhotoFeeling.Border.Resource;

import com.miribex.PhotoFeeling.Border.BorderInfo;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.ResManager;

public class FrameBorderManager implements ResManager {
	/**
	 * Filled by loadFrames during construction; its order is the index order seen through getFrame
	 * and getRes.
	 */
	List<FrameBorderRes> frames = new ArrayList<>();
	/**
	 * The field initializer runs before the constructor body, so the constructor argument always
	 * replaces this default before loadFrames reads it.
	 */
	private FrameShape shape = FrameShape.ONETOONE;

	public FrameBorderManager(FrameShape shape) {
		this.shape = shape;
		// Must come after the shape assignment, because loadFrames picks its branch from the shape
		// field rather than from a parameter.
		loadFrames(frames);
	}

	/**
	 * Clears the list first so that a repeated call replaces the entries instead of appending
	 * duplicates. The ONETOONE and THREETOFOUR branches each add nine entries, one per border
	 * type, with a single scale. The SQUARE branch adds six square layouts.
	 */
	private void loadFrames(List<FrameBorderRes> frames) {
		frames.clear();
		if (shape == FrameShape.ONETOONE) {
			frames.add(createFrame("frame_01", "sky", "frame/1/frame_01.png", "frame/1/frame_01.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.ONE_SINGLE, 1));
			frames.add(createFrame("frame_02", "sky", "frame/1/frame_02.png", "frame/1/frame_02.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.TWO_HORIZONTAL, 1));
			frames.add(createFrame("frame_03", "sky", "frame/1/frame_03.png", "frame/1/frame_03.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.TWO_VERTICAL, 1));
			frames.add(createFrame("frame_04", "sky", "frame/1/frame_04.png", "frame/1/frame_04.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.THREE_HORIZONTAL, 1));
			frames.add(createFrame("frame_05", "sky", "frame/1/frame_05.png", "frame/1/frame_05.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.THREE_VERTICAL, 1));
			frames.add(createFrame("frame_06", "sky", "frame/1/frame_06.png", "frame/1/frame_06.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.FOUR_SQUARE, 1));
			frames.add(createFrame("frame_07", "sky", "frame/1/frame_07.png", "frame/1/frame_07.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.NINE_SQUARE, 1));
			frames.add(createFrame("frame_08", "sky", "frame/1/frame_08.png", "frame/1/frame_08.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.FOUR_HORIZONTAL, 1));
			frames.add(createFrame("frame_09", "sky", "frame/1/frame_09.png", "frame/1/frame_09.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.FOUR_VERTICAL, 1));
		} else if (shape == FrameShape.THREETOFOUR) {
			// (float)(4.0 / 3.0f) widens 3.0f to double, divides in double and narrows the result,
			// so every THREETOFOUR entry gets about 1.3333334f.
			frames.add(createFrame("frame_c_01", "sky", "frame/c/frame_01.png", "frame/c/frame_01.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.ONE_SINGLE, (float) (4.0 / 3.0f)));
			frames.add(createFrame("frame_c_02", "sky", "frame/c/frame_02.png", "frame/c/frame_02.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.TWO_HORIZONTAL, (float) (4.0 / 3.0f)));
			frames.add(createFrame("frame_c_03", "sky", "frame/c/frame_03.png", "frame/c/frame_03.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.TWO_VERTICAL, (float) (4.0 / 3.0f)));
			frames.add(createFrame("frame_c_04", "sky", "frame/c/frame_04.png", "frame/c/frame_04.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.THREE_HORIZONTAL, (float) (4.0 / 3.0f)));
			frames.add(createFrame("frame_c_05", "sky", "frame/c/frame_05.png", "frame/c/frame_05.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.THREE_VERTICAL, (float) (4.0 / 3.0f)));
			frames.add(createFrame("frame_c_06", "sky", "frame/c/frame_06.png", "frame/c/frame_06.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.FOUR_SQUARE, (float) (4.0 / 3.0f)));
			frames.add(createFrame("frame_c_07", "sky", "frame/c/frame_07.png", "frame/c/frame_07.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.NINE_SQUARE, (float) (4.0 / 3.0f)));
			frames.add(createFrame("frame_c_08", "sky", "frame/c/frame_08.png", "frame/c/frame_08.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.FOUR_HORIZONTAL, (float) (4.0 / 3.0f)));
			frames.add(createFrame("frame_c_09", "sky", "frame/c/frame_09.png", "frame/c/frame_09.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.FOUR_VERTICAL, (float) (4.0 / 3.0f)));
		} else if (shape == FrameShape.SQUARE) {
			// SQUARE scales come in horizontal/vertical pairs that are reciprocals: 2 and 0.5, 3
			// and 1/3, 1.5 and 2/3.
			frames.add(createFrame("frame_s_01", "sky", "frame/s/frame_010.png", "frame/s/frame_010.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.TWO_HORIZONTAL_SQUARE, 2));
			frames.add(createFrame("frame_s_02", "sky", "frame/s/frame_011.png", "frame/s/frame_011.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.TWO_VERTICAL_SQUARE, 0.5F));
			frames.add(createFrame("frame_s_03", "sky", "frame/s/frame_012.png", "frame/s/frame_012.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.THREE_HORIZONTAL_SQUARE, 3));
			frames.add(createFrame("frame_s_04", "sky", "frame/s/frame_013.png", "frame/s/frame_013.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.THREE_VERTICAL_SQUARE, (float) (1.0 / 3.0f)));
			frames.add(createFrame("frame_s_05", "sky", "frame/s/frame_014.png", "frame/s/frame_014.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.SIX_HORIZONTAL_SQUARE, 3.0F / 2.0F));
			frames.add(createFrame("frame_s_06", "sky", "frame/s/frame_015.png", "frame/s/frame_015.png", WBRes.LocationType.ASSERT, FrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, BorderInfo.BorderType.SIX_VERTICAL_SQUARE, 2.0f / 3.0f));
		}

	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to getCount() - 1. For MIRROR or
	 * FISHEYE managers that means any index, since their list is empty.
	 */
	public FrameBorderRes getFrame(int index) {
		return frames.get(index);
	}

	/**
	 * Copies the arguments onto a new FrameBorderRes, with the thumbnail name as the icon file and
	 * the image path as the image file. The icon location is fixed to ASSERT, and
	 * mazeImageFileType applies only to the image. Every call in loadFrames passes the same path
	 * for both.
	 */
	protected FrameBorderRes createFrame(String mazeName, String category, String mazeThumbName, String mazeImagePath, WBRes.LocationType mazeImageFileType, FrameBorderRes.LightMode lightMode, int opacity, int lightMin, int lightMax, BorderInfo.BorderType border, float scale) {
		FrameBorderRes mazeRes = new FrameBorderRes();
		mazeRes.setName(mazeName);
		mazeRes.setIconFileName(mazeThumbName);
		mazeRes.setIconType(WBRes.LocationType.ASSERT);
		mazeRes.setOpacity(opacity);
		mazeRes.setLightMin(lightMin);
		mazeRes.setLightMax(lightMax);

		mazeRes.setImageFileName(mazeImagePath);
		mazeRes.setImageType(mazeImageFileType);

		mazeRes.setLightMode(lightMode);
		mazeRes.setCategory(category);
		mazeRes.setBorderType(border);
		mazeRes.setScale(scale);
		return mazeRes;
	}

	@Override
	public int getCount() {
		// Zero for shapes that loadFrames has no branch for.
		return frames.size();
	}

	@Override
	public WBRes getRes(int index) {
		return getFrame(index);
	}

	/**
	 * Only ONETOONE, THREETOFOUR and SQUARE get entries in loadFrames.
	 */
	public enum FrameShape {
		ONETOONE, THREETOFOUR, SQUARE, MIRROR, FISHEYE;
	}
}
