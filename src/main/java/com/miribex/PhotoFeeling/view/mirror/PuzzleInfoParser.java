/*
 * Builds a PuzzleLayout from one XML stream in a single pass. photo and block track the element
 * currently open, so each rect is attached to whichever is open. End tags close them again, and
 * the stream is always closed.
 */
package com.miribex.PhotoFeeling.view.mirror;

import android.graphics.Color;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads PuzzleInfo.xml: a puzzle element (width, height, backgroundColor, backgroundImage,
 * disabled) holding photo elements (blur, mirrorHorizontal, mirrorVertical, shape, targetShape,
 * backgroundImage, saturation, multiplyColor; rect children and an optional background rect) and
 * block elements (backgroundColor, backgroundImage, shape; a rect child).
 */
public class PuzzleInfoParser {

    public static PuzzleLayout parse(InputStream in) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            PuzzleLayout layout = null;
            PuzzlePhoto photo = null;
            PuzzleBlock block = null;
            // A second puzzle element replaces the layout, dropping everything read before it.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (tag.equals("puzzle")) {
                        layout = new PuzzleLayout();
                        layout.width = intValue(parser, "width", 0);
                        layout.height = intValue(parser, "height", 0);
                        layout.backgroundColor = colorValue(parser, "backgroundColor", Color.WHITE);
                        layout.backgroundImageName = value(parser, "backgroundImage");
                        layout.disabled = Boolean.parseBoolean(value(parser, "disabled"));
                    } else if (tag.equals("photo")) {
                        photo = new PuzzlePhoto();
                        photo.blur = Boolean.parseBoolean(value(parser, "blur"));
                        photo.mirrorHorizontal = Boolean.parseBoolean(value(parser, "mirrorHorizontal"));
                        photo.mirrorVertical = Boolean.parseBoolean(value(parser, "mirrorVertical"));
                        photo.shape = value(parser, "shape");
                        photo.targetShape = value(parser, "targetShape");
                        photo.backgroundImageName = value(parser, "backgroundImage");
                        String saturation = value(parser, "saturation");
                        photo.saturation = saturation.equals("") ? -1 : Float.parseFloat(saturation);
                        photo.multiplyColor = colorValue(parser, "multiplyColor", Color.TRANSPARENT);
                        // A photo or block before any puzzle element throws a NullPointerException
                        // here, which the catch below turns into a null result.
                        layout.photos.add(photo);
                    } else if (tag.equals("block")) {
                        block = new PuzzleBlock();
                        block.backgroundColor = colorValue(parser, "backgroundColor", Color.TRANSPARENT);
                        block.backgroundImageName = value(parser, "backgroundImage");
                        block.shape = value(parser, "shape");
                        layout.blocks.add(block);
                    } else if (tag.equals("rect")) {
                        PuzzleRect rect = rect(parser);
                        // A rect goes to the open photo first, then to the open block, and is
                        // dropped when neither is open.
                        if (photo != null) {
                            photo.rects.add(rect);
                        } else if (block != null) {
                            block.rects.add(rect);
                        }
                    } else if (tag.equals("background") && photo != null) {
                        photo.backgroundRect = rect(parser);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("photo")) {
                        photo = null;
                    } else if (parser.getName().equals("block")) {
                        block = null;
                    }
                }
            }
            return layout;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    private static PuzzleRect rect(XmlPullParser parser) {
        return new PuzzleRect(intValue(parser, "x", 0), intValue(parser, "y", 0),
                intValue(parser, "width", 0), intValue(parser, "height", 0));
    }

    private static String value(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        // A missing attribute becomes the empty string, which every caller reads as "use the
        // default".
        return value == null ? "" : value;
    }

    private static int intValue(XmlPullParser parser, String name, int defValue) {
        String value = value(parser, name);
        // Integer.parseInt accepts whole numbers only, so a value such as 1.5 throws and fails the
        // parse.
        return value.equals("") ? defValue : Integer.parseInt(value);
    }

    private static int colorValue(XmlPullParser parser, String name, int defValue) {
        String value = value(parser, name);
        // Color.parseColor accepts #RRGGBB, #AARRGGBB and a few colour names, and throws on
        // anything else.
        return value.equals("") ? defValue : Color.parseColor(value);
    }
}
