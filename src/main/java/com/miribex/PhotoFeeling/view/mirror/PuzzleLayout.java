/*
 * Holds a puzzle template as read from PuzzleInfo.xml by PuzzleInfoParser: its size, background,
 * photo cells and fixed blocks. The caller sets the root path and file location under which its
 * image names are loaded.
 */
package com.miribex.PhotoFeeling.view.mirror;

import android.graphics.Color;

import org.aurona.lib.io.FileLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * A puzzle template as read from PuzzleInfo.xml: its size in puzzle units, background, photo cells
 * and blocks. The puzzle path set by the caller is the root its file names are read under.
 */
public class PuzzleLayout {
    /**
     * Kept in document order, so each index matches the photo's position in the XML, and
     * getPhotoNumber is this list's size.
     */
    List<PuzzlePhoto> photos = new ArrayList<PuzzlePhoto>();
    List<PuzzleBlock> blocks = new ArrayList<PuzzleBlock>();
    /**
     * Nothing in PuzzleInfoParser adds to this list.
     */
    List<Object> texts = new ArrayList<Object>();
    boolean disabled = false;
    int backgroundColor = Color.WHITE;
    String backgroundImageName = "";
    /**
     * In puzzle units, and 0 when the puzzle element has no width or height attribute.
     */
    int width;
    int height;
    private String puzzlePath = "";
    /**
     * Defaults to FileLocation.ASSERT until setFileLocation is called.
     */
    private FileLocation fileLocation = FileLocation.ASSERT;

    public List getPhotos() {
        return photos;
    }

    public List getBlocks() {
        return blocks;
    }

    public List getTexts() {
        return texts;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setPuzzlePath(String puzzlePath) {
        this.puzzlePath = puzzlePath;
    }

    public String getRootPath() {
        return puzzlePath;
    }

    public void setFileLocation(FileLocation fileLocation) {
        this.fileLocation = fileLocation;
    }

    public FileLocation getFileLocation() {
        return fileLocation;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImageName() {
        return backgroundImageName;
    }

    public int getPhotoNumber() {
        return photos.size();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
