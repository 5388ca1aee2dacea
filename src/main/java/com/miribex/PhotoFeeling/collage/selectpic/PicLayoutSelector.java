/*
 * Turns a picture count and a layout ID into the list of dividing segments for one collage
 * template. Callers build a selector, which loads at once, or call loadLayout again, then read the
 * list through getCells. loadLayout empties the shared cells list and passes the ID to the loader
 * for that count. The loader walks its chain of string comparisons and appends one CollageCell per
 * segment, holding start and end points on the 3060-unit square. Every segment is horizontal or
 * vertical. In each branch shown, the segments cut the square into exactly picCount pieces; the
 * notes below read y = 0 as the top edge, as Android view coordinates do.
 */
package com.miribex.PhotoFeeling.collage.selectpic;

import android.content.Context;
import android.graphics.Point;

import com.miribex.PhotoFeeling.collage.CollageCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the dividing lines of a collage template. Coordinates are given in a
 * square of 3060 x 3060 units.
 */
public class PicLayoutSelector {
	/**
	 * Holds the segment most recently built by a loader; each branch reassigns it before adding it
	 * to cells. It is not reset by loadLayout, so after a call that matches no branch it still
	 * points at a segment from an earlier layout.
	 */
	CollageCell lastCell;
	/**
	 * The one list every loader appends to, in the order the branch builds its segments. getCells
	 * hands out this same instance, so a reload clears and refills the list a caller may still
	 * hold.
	 */
	private List<CollageCell> cells = new ArrayList<CollageCell>();
	private Context context;

	/**
	 * Loads the requested layout right away, so getCells is usable as soon as the object exists.
	 */
	public PicLayoutSelector(Context con, int picCount, String groupID) {
		this.context = con;
		loadLayout(picCount, groupID);
	}

	/**
	 * Returns the live list rather than a copy; it stays empty when the count or ID matched
	 * nothing in the last load.
	 */
	public List<CollageCell> getCells() {
		return cells;
	}

	/**
	 * Dispatches purely on picCount; each count from 2 to 9 has its own loader, and that loader
	 * decides the segments from groupID alone.
	 */
	public void loadLayout(int picCount, String groupID) {
		// Clearing first means segments from a previous layout never mix with the new one, and an
		// unknown picCount (for example 1 or 10) leaves the list empty rather than stale.
		cells.clear();
		if (picCount == 2) {
			loadGroup2(groupID);
		} else if (picCount == 3) {
			loadGroup3(groupID);
		} else if (picCount == 4) {
			loadGroup4(groupID);
		} else if (picCount == 5) {
			loadGroup5(groupID);
		} else if (picCount == 6) {
			loadGroup6(groupID);
		} else if (picCount == 7) {
			loadGroup7(groupID);
		} else if (picCount == 8) {
			loadGroup8(groupID);
		} else if (picCount == 9) {
			loadGroup9(groupID);
		}
	}

	/**
	 * Two-picture layouts need a single full-length line through the midpoint 1530 (half of 3060).
	 * Because matching uses groupID.equals, a null ID throws a NullPointerException, and an
	 * unknown ID adds nothing.
	 */
	public void loadGroup2(String groupID) {
		if (groupID.equals("g2_1")) {
			// Horizontal line at y = 1530 from edge to edge, giving two halves of 3060 x 1530
			// each.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
		} else if (groupID.equals("g2_1_a")) {
			// Same single horizontal line at y = 1530 as g2_1, so both IDs yield identical
			// geometry.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
		} else if (groupID.equals("g2_2")) {
			// Vertical line at x = 1530 across the full height, giving left and right halves of
			// 1530 x 3060.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g2_2_a")) {
			// Same vertical line at x = 1530 as g2_2, so the two IDs cut the square the same way.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g2_3")) {
			// Another ID that yields the horizontal split at y = 1530, identical to g2_1.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
		} else if (groupID.equals("g2_4")) {
			// Another ID that yields the vertical split at x = 1530, identical to g2_2.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		}
	}

	/**
	 * Three-picture layouts use two segments. 1020 and 2040 are the one-third and two-thirds marks
	 * of 3060, and 1530 is the midpoint, so each branch either makes equal thirds or splits one
	 * half of the square again.
	 */
	public void loadGroup3(String groupID) {
		if (groupID.equals("g3_1")) {
			// Full-width lines at y = 1020 and y = 2040 make three rows, each 1020 units tall.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
		} else if (groupID.equals("g3_2")) {
			// Full-height lines at x = 1020 and x = 2040 make three columns, each 1020 units wide.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g3_4")) {
			// The short horizontal runs only from x = 0 to 1530, so it splits the left half at y =
			// 1530 into two 1530 x 1530 squares; the full vertical at x = 1530 leaves the right
			// half whole.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(1530, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g3_5")) {
			// The full vertical at x = 1530 makes two halves, and the second segment starts at x =
			// 1530, so only the right half is split at y = 1530; the left half stays one 1530 x
			// 3060 piece.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1530, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
		} else if (groupID.equals("g3_6")) {
			// The vertical runs from y = 0 to 1530, so it splits only the upper half into two
			// squares; the full horizontal at y = 1530 leaves the lower half as one 3060 x 1530
			// strip.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
		} else if (groupID.equals("g3_7")) {
			// The full horizontal at y = 1530 comes first, then a vertical from y = 1530 to 3060
			// splits only the lower half, leaving the upper half whole.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1530, 1530);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g3_8")) {
			// Identical segments to g3_1: three equal rows at y = 1020 and y = 2040.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
		} else if (groupID.equals("g3_9")) {
			// Identical segments to g3_2: three equal columns at x = 1020 and x = 2040.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
		}
	}

	/**
	 * Four-picture layouts use two or three segments; besides the thirds (1020, 2040) and half
	 * (1530), some use quarters of 3060: 765, 1530 and 2295.
	 */
	public void loadGroup4(String groupID) {
		if (groupID.equals("g4_1")) {
			// A full horizontal and a full vertical through 1530 cross at the centre, making four
			// 1530 x 1530 quadrants.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g4_1_a")) {
			// Same centre cross as g4_1, so both IDs give four equal quadrants.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g4_2")) {
			// Two horizontals run only across the left half (x 0 to 1530), cutting it into three
			// 1530 x 1020 pieces; the full vertical at x = 1530 leaves the right half as one
			// piece, 3 + 1 = 4.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(1530, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(1530, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g4_3")) {
			// Mirror of g4_2: the horizontals at y = 1020 and 2040 start at x = 1530, so the right
			// half becomes three pieces and the left half stays whole.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(1530, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1530, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g4_4")) {
			// The full horizontal at y = 1530 leaves the upper half whole; the two verticals run
			// from y = 1530 to 3060, so the lower half splits into three 1020-wide pieces.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1020, 1530);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(2040, 1530);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g4_5")) {
			// Verticals at the quarter marks 765, 1530 and 2295 make four columns, each 765 units
			// wide.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(765, 0);
			lastCell.endPoint = new Point(765, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(2295, 0);
			lastCell.endPoint = new Point(2295, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g4_6")) {
			// Horizontals at y = 765, 1530 and 2295 make four rows, each 765 units tall.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 765);
			lastCell.endPoint = new Point(3060, 765);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(0, 2295);
			lastCell.endPoint = new Point(3060, 2295);
			cells.add(lastCell);
		} else if (groupID.equals("g4_7")) {
			// Verticals at x = 1020 and 2040 stop at y = 1530, so only the upper half becomes
			// three pieces; the full horizontal at y = 1530 leaves the lower half whole.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
		} else if (groupID.equals("g4_8")) {
			// The full vertical at x = 1530 separates two halves that are each split once at
			// different heights: the left at y = 2040 (2040 over 1020) and the right at y = 1020
			// (1020 over 2040).
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(1530, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1530, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g4_9")) {
			// The full horizontal at y = 1530 separates halves split at different widths: the
			// upper half at x = 2040 (2040 then 1020 wide) and the lower half at x = 1020 (1020
			// then 2040 wide).
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1020, 1530);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
		}
	}

	/**
	 * Five-picture layouts use three or four segments, placed on the thirds grid (1020, 2040) or
	 * at the midpoint 1530.
	 */
	public void loadGroup5(String groupID) {
		if (groupID.equals("g5_1")) {
			// Four partial segments form a pinwheel: a 2040 x 1020 piece at top left, a 1020 x
			// 2040 piece at top right, a 2040 x 1020 piece at bottom right and a 1020 x 2040 piece
			// at bottom left, each around a central 1020 x 1020 square.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(2040, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1020, 1020);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1020, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
		} else if (groupID.equals("g5_2")) {
			// The vertical at x = 1530 runs only to y = 1530, so the upper half becomes two
			// squares; the lower half is cut at x = 1020 and 2040 into three, 2 + 3 = 5.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1020, 1530);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(2040, 1530);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g5_3")) {
			// The left half is cut at y = 1020 and 2040 into three pieces, the right half at y =
			// 1530 into two; the full vertical at x = 1530 comes last, 3 + 2 = 5.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(1530, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(1530, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1530, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g5_4")) {
			// Full horizontals make three rows; the verticals at x = 1020 and 2040 span only y
			// 1020 to 2040, so just the middle row becomes three squares, 1 + 3 + 1 = 5.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1020, 1020);
			lastCell.endPoint = new Point(1020, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(2040, 1020);
			lastCell.endPoint = new Point(2040, 2040);
			cells.add(lastCell);
		} else if (groupID.equals("g5_5")) {
			// Full verticals make three columns; the horizontals span only x 1020 to 2040, so just
			// the middle column becomes three squares, 1 + 3 + 1 = 5.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1020, 1020);
			lastCell.endPoint = new Point(2040, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1020, 2040);
			lastCell.endPoint = new Point(2040, 2040);
			cells.add(lastCell);
		} else if (groupID.equals("g5_6")) {
			// Three rows from the full horizontals; the top row is split at x = 2040 and the
			// bottom row at x = 1020, while the middle row stays whole, 2 + 1 + 2 = 5.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1020, 2040);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g5_7")) {
			// Three columns from the full verticals; the left column is split at y = 1020 and the
			// right column at y = 2040, the middle one stays whole, 2 + 1 + 2 = 5.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(1020, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(2040, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
		} else if (groupID.equals("g5_8")) {
			// Three rows from the full horizontals; the vertical at x = 1530 stops at y = 2040, so
			// the top two rows split in half and the bottom row stays one strip, 2 + 2 + 1 = 5.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 2040);
			cells.add(lastCell);
		} else if (groupID.equals("g5_9")) {
			// Three columns from the full verticals; both horizontals start at x = 2040, so only
			// the right column becomes three 1020 x 1020 squares, 1 + 1 + 3 = 5.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(2040, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(2040, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
		}
	}

	/**
	 * Six-picture layouts use three to five segments, mixing thirds (1020, 2040), the midpoint
	 * 1530 and quarters (765, 2295).
	 */
	public void loadGroup6(String groupID) {
		if (groupID.equals("g6_1")) {
			// Three rows from y = 1020 and 2040, each cut in half by the full vertical at x =
			// 1530, giving six 1530 x 1020 pieces.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g6_2")) {
			// Three columns from x = 1020 and 2040, each cut in half by the full horizontal at y =
			// 1530, giving six 1020 x 1530 pieces.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
		} else if (groupID.equals("g6_3")) {
			// The top band (y 0 to 1020) gets three squares from x = 1020 and x = 2040. Below it,
			// x = 2040 splits a 2040-wide block from the right column, which y = 2040 halves, so 3
			// + 1 + 2 = 6.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(2040, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
		} else if (groupID.equals("g6_4")) {
			// The centre cross makes quadrants; the verticals at x = 765 and 2295 start at y =
			// 1530, so each lower quadrant splits into two 765-wide pieces, 2 + 4 = 6.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(765, 1530);
			lastCell.endPoint = new Point(765, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(2295, 1530);
			lastCell.endPoint = new Point(2295, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g6_5")) {
			// The centre cross makes quadrants; the horizontals at y = 765 and 2295 start at x =
			// 1530, so the top-right quadrant splits at 765 and the bottom-right at 2295, 2 + 4 =
			// 6.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1530, 765);
			lastCell.endPoint = new Point(3060, 765);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1530, 2295);
			lastCell.endPoint = new Point(3060, 2295);
			cells.add(lastCell);
		} else if (groupID.equals("g6_6")) {
			// Full horizontals at y = 1020 and 2040 make three rows; the middle row is halved at x
			// = 1530 and the bottom row cut into thirds, 1 + 2 + 3 = 6.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1530, 1020);
			lastCell.endPoint = new Point(1530, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1020, 2040);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(2040, 2040);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g6_7")) {
			// Full verticals make three columns, each split once at a stepped height: left at y =
			// 1020, middle at y = 1530, right at y = 2040, giving 2 + 2 + 2 = 6.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(1020, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1020, 1530);
			lastCell.endPoint = new Point(2040, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(2040, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g6_8")) {
			// The left half is split at y = 1530 and its lower quadrant again at x = 765. On the
			// right, y = 765 cuts off a top strip that x = 2295 halves, leaving one 1530 x 2295
			// piece below, so 3 + 3 = 6.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(1530, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1530, 765);
			lastCell.endPoint = new Point(3060, 765);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(765, 1530);
			lastCell.endPoint = new Point(765, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(2295, 0);
			lastCell.endPoint = new Point(2295, 765);
			cells.add(lastCell);
		} else if (groupID.equals("g6_9")) {
			// Three rows from the full horizontals; the middle row is cut into three squares by
			// the short verticals at x = 1020 and 2040, and the bottom row is halved at x = 1530,
			// 1 + 3 + 2 = 6.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1020, 1020);
			lastCell.endPoint = new Point(1020, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(2040, 1020);
			lastCell.endPoint = new Point(2040, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(1530, 2040);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		}
	}

	/**
	 * Seven-picture layouts use four to six segments; the count of pieces per band or column is
	 * given with each branch.
	 */
	public void loadGroup7(String groupID) {
		if (groupID.equals("g7_1")) {
			// Full horizontals make three rows; the short verticals at x = 1020 and 2040 cut the
			// top and bottom rows into thirds while the middle row stays one strip, 3 + 1 + 3 = 7.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1020, 2040);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(2040, 2040);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("6");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
		} else if (groupID.equals("g7_2")) {
			// Four 765-wide columns from the quarter-mark verticals; the horizontal at y = 1530
			// starts at x = 765, so the first column stays whole and the other three halve, 1 + 6
			// = 7.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(765, 0);
			lastCell.endPoint = new Point(765, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(2295, 0);
			lastCell.endPoint = new Point(2295, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(765, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
		} else if (groupID.equals("g7_3")) {
			// Full horizontals at y = 765 and 2295 plus the full vertical at x = 1530 make 2 + 2
			// pieces at top and bottom. The short horizontal at y = 1530 splits only the middle
			// right, so the middle gives 1 + 2 = 3, total 7.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 765);
			lastCell.endPoint = new Point(3060, 765);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1530, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(0, 2295);
			lastCell.endPoint = new Point(3060, 2295);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g7_4")) {
			// Three rows; the full vertical at x = 2040 splits every row, and the extra vertical
			// at x = 1020 (from y = 2040) splits the bottom row once more, 2 + 2 + 3 = 7.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1020, 2040);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g7_5")) {
			// The full vertical at x = 765 sets off a left strip cut into three by y = 1020 and
			// 2040. The rest is halved at y = 1530; its upper part splits at x = 2295 and its
			// lower part at x = 1530, 3 + 2 + 2 = 7.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(765, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(765, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(765, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(765, 0);
			lastCell.endPoint = new Point(765, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(2295, 0);
			lastCell.endPoint = new Point(2295, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("6");
			lastCell.startPoint = new Point(1530, 1530);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g7_6")) {
			// Three rows; x = 1020 reaches from the top to y = 2040 and x = 2040 from y = 1020 to
			// the bottom, so the rows get 2, 3 and 2 pieces, 7 in all.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(2040, 1020);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g7_7")) {
			// Three rows; both verticals stop at y = 2040, so the top and middle rows each become
			// three squares and the bottom row stays one strip, 3 + 3 + 1 = 7.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 2040);
			cells.add(lastCell);
		} else if (groupID.equals("g7_8")) {
			// Three rows; the top row is split at x = 1020, the middle row at x = 1530 and the
			// bottom row at x = 1020 and 2040, giving 2 + 2 + 3 = 7.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1020, 2040);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(1530, 1020);
			lastCell.endPoint = new Point(1530, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("6");
			lastCell.startPoint = new Point(2040, 2040);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
		}
	}

	/**
	 * Eight-picture layouts use four to seven segments; each branch note counts the pieces per
	 * band so that 8 can be checked against the coordinates.
	 */
	public void loadGroup8(String groupID) {
		if (groupID.equals("g8_1")) {
			// Three rows; the full vertical at x = 2040 splits all three, and the short ones at x
			// = 1020 split the top and bottom rows again, 3 + 2 + 3 = 8.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(1020, 2040);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g8_2")) {
			// The left half is cut by y = 765 and 1530, and x = 765 splits the two upper bands, so
			// it holds 2 + 2 + 1 = 5. The right half is cut at y = 1020 and 2040 into 3, total 8.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 765);
			lastCell.endPoint = new Point(1530, 765);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(1530, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1530, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1530, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(765, 0);
			lastCell.endPoint = new Point(765, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("6");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g8_3")) {
			// The centre cross makes quadrants, and each gets one extra cut: top left at x = 765,
			// top right at y = 765, bottom left at y = 2295, bottom right at x = 2295, so 4 x 2 =
			// 8.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(765, 0);
			lastCell.endPoint = new Point(765, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(2295, 1530);
			lastCell.endPoint = new Point(2295, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1530, 765);
			lastCell.endPoint = new Point(3060, 765);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("6");
			lastCell.startPoint = new Point(0, 2295);
			lastCell.endPoint = new Point(1530, 2295);
			cells.add(lastCell);
		} else if (groupID.equals("g8_4")) {
			// Four 765-wide columns, each split once at alternating heights: y = 2040, 1020, 2040,
			// 1020 from left to right, giving 4 x 2 = 8.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(765, 0);
			lastCell.endPoint = new Point(765, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(2295, 0);
			lastCell.endPoint = new Point(2295, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(765, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(765, 1020);
			lastCell.endPoint = new Point(1530, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("6");
			lastCell.startPoint = new Point(1530, 2040);
			lastCell.endPoint = new Point(2295, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("7");
			lastCell.startPoint = new Point(2295, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
		} else if (groupID.equals("g8_5")) {
			// Three rows; the top and bottom rows are cut into thirds by the short verticals at x
			// = 1020 and 2040, and the middle row is halved at x = 1530, 3 + 2 + 3 = 8.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1020, 2040);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("6");
			lastCell.startPoint = new Point(2040, 2040);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("7");
			lastCell.startPoint = new Point(1530, 1020);
			lastCell.endPoint = new Point(1530, 2040);
			cells.add(lastCell);
		} else if (groupID.equals("g8_6")) {
			// Three columns; the side columns are cut into thirds by the short horizontals at y =
			// 1020 and 2040, and the middle column is halved at y = 1530, 3 + 2 + 3 = 8.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(1020, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(2040, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(1020, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("6");
			lastCell.startPoint = new Point(2040, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("7");
			lastCell.startPoint = new Point(1020, 1530);
			lastCell.endPoint = new Point(2040, 1530);
			cells.add(lastCell);
		} else if (groupID.equals("g8_7")) {
			// Three rows each halved by the full vertical at x = 1530 make six; the bottom-left
			// piece is split again at x = 765 and the top-right piece at x = 2295, for 8.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(765, 2040);
			lastCell.endPoint = new Point(765, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(2295, 0);
			lastCell.endPoint = new Point(2295, 1020);
			cells.add(lastCell);
		} else if (groupID.equals("g8_8")) {
			// Four 765-tall rows; the short verticals at x = 1020 and 2040 cut only the top and
			// bottom rows into thirds, so 3 + 1 + 1 + 3 = 8.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 765);
			lastCell.endPoint = new Point(3060, 765);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(0, 2295);
			lastCell.endPoint = new Point(3060, 2295);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 765);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(1020, 2295);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("6");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 765);
			cells.add(lastCell);
			lastCell = new CollageCell("7");
			lastCell.startPoint = new Point(2040, 2295);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g8_9")) {
			// Four 765-tall rows, each halved by the full vertical at x = 1530, giving eight 1530
			// x 765 pieces.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 765);
			lastCell.endPoint = new Point(3060, 765);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(0, 2295);
			lastCell.endPoint = new Point(3060, 2295);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g8_10")) {
			// Four rows, each split once by a short vertical whose position alternates: x = 1020
			// for rows one and three, x = 2040 for rows two and four, giving 4 x 2 = 8.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 765);
			lastCell.endPoint = new Point(3060, 765);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(0, 2295);
			lastCell.endPoint = new Point(3060, 2295);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 765);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(1020, 1530);
			lastCell.endPoint = new Point(1020, 2295);
			cells.add(lastCell);
			lastCell = new CollageCell("6");
			lastCell.startPoint = new Point(2040, 765);
			lastCell.endPoint = new Point(2040, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("7");
			lastCell.startPoint = new Point(2040, 2295);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g8_11")) {
			// The upper half is split at x = 1530 into two squares; below it, y = 2295 makes two
			// 765-tall rows, each cut into thirds at x = 1020 and 2040, 2 + 3 + 3 = 8.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2295);
			lastCell.endPoint = new Point(3060, 2295);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1020, 1530);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(2040, 1530);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g8_12")) {
			// The full vertical at x = 2040 comes last. Left of it, y = 1020 and 2040 make three
			// bands, the lowest halved at x = 1020, giving 4; the right column is cut at y = 765,
			// 1530 and 2295 into 4.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(2040, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(2040, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(2040, 765);
			lastCell.endPoint = new Point(3060, 765);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(2040, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(2040, 2295);
			lastCell.endPoint = new Point(3060, 2295);
			cells.add(lastCell);
			lastCell = new CollageCell("6");
			lastCell.startPoint = new Point(1020, 2040);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("7");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
		}
	}

	/**
	 * Nine-picture layouts use four to seven segments; 612, 1224, 1836 and 2448 used by one branch
	 * are the fifths of 3060.
	 */
	public void loadGroup9(String groupID) {
		if (groupID.equals("g9_1")) {
			// Two full horizontals and two full verticals at the thirds form a 3 x 3 grid of 1020
			// x 1020 squares.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g9_2")) {
			// Three rows; the top row is cut at x = 765 and 2295 into 3, the middle row at x =
			// 1530 into 2, and the bottom row at 765, 1530 and 2295 into 4, total 9.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(765, 0);
			lastCell.endPoint = new Point(765, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(765, 2040);
			lastCell.endPoint = new Point(765, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(2295, 0);
			lastCell.endPoint = new Point(2295, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("6");
			lastCell.startPoint = new Point(2295, 2040);
			lastCell.endPoint = new Point(2295, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("7");
			lastCell.startPoint = new Point(1530, 1020);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g9_3")) {
			// Full verticals at x = 765 and 2295 and a full horizontal at y = 2040. Above that
			// line, the two side strips are split at y = 1020 and the centre stays whole, 2 + 1 +
			// 2 = 5; the bottom row is cut into quarters, +4 = 9.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1020);
			lastCell.endPoint = new Point(765, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(2295, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(765, 0);
			lastCell.endPoint = new Point(765, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(2295, 0);
			lastCell.endPoint = new Point(2295, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("6");
			lastCell.startPoint = new Point(1530, 2040);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g9_4")) {
			// Four 765-tall rows; the top row is cut into thirds at x = 1020 and 2040, and the
			// vertical at x = 1530 starts at y = 765, halving the other three rows, 3 + 6 = 9.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 765);
			lastCell.endPoint = new Point(3060, 765);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(0, 2295);
			lastCell.endPoint = new Point(3060, 2295);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1020, 0);
			lastCell.endPoint = new Point(1020, 765);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(2040, 0);
			lastCell.endPoint = new Point(2040, 765);
			cells.add(lastCell);
			lastCell = new CollageCell("6");
			lastCell.startPoint = new Point(1530, 765);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g9_5")) {
			// The upper-left quadrant stays whole and the upper-right splits at y = 765. In the
			// lower half, y = 2295 makes two rows, each cut by x = 765 and the full x = 1530 into
			// 3, so 1 + 2 + 3 + 3 = 9.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2295);
			lastCell.endPoint = new Point(3060, 2295);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1530, 765);
			lastCell.endPoint = new Point(3060, 765);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(765, 1530);
			lastCell.endPoint = new Point(765, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g9_6")) {
			// Verticals at the fifths make five 612-wide columns; the horizontal at y = 1530
			// starts at x = 612, so the first column stays whole and the other four halve, 1 + 8 =
			// 9.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(612, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(612, 0);
			lastCell.endPoint = new Point(612, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(1224, 0);
			lastCell.endPoint = new Point(1224, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1836, 0);
			lastCell.endPoint = new Point(1836, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(2448, 0);
			lastCell.endPoint = new Point(2448, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g9_7")) {
			// The full horizontal at y = 2040 leaves a bottom strip that x = 1020 halves. Above
			// it, verticals at the quarter marks make four columns, and y = 1020 from x = 765
			// halves the last three, 1 + 6 + 2 = 9.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 2040);
			lastCell.endPoint = new Point(3060, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(765, 1020);
			lastCell.endPoint = new Point(3060, 1020);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(765, 0);
			lastCell.endPoint = new Point(765, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1530, 0);
			lastCell.endPoint = new Point(1530, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(2295, 0);
			lastCell.endPoint = new Point(2295, 2040);
			cells.add(lastCell);
			lastCell = new CollageCell("6");
			lastCell.startPoint = new Point(1020, 2040);
			lastCell.endPoint = new Point(1020, 3060);
			cells.add(lastCell);
		} else if (groupID.equals("g9_8")) {
			// The upper half stays one 3060 x 1530 piece; the lower half is cut at y = 2295 into
			// two rows, each split into four 765-wide pieces by the verticals at 765, 1530 and
			// 2295, 1 + 8 = 9.
			lastCell = new CollageCell("1");
			lastCell.startPoint = new Point(0, 1530);
			lastCell.endPoint = new Point(3060, 1530);
			cells.add(lastCell);
			lastCell = new CollageCell("2");
			lastCell.startPoint = new Point(0, 2295);
			lastCell.endPoint = new Point(3060, 2295);
			cells.add(lastCell);
			lastCell = new CollageCell("3");
			lastCell.startPoint = new Point(765, 1530);
			lastCell.endPoint = new Point(765, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("4");
			lastCell.startPoint = new Point(1530, 1530);
			lastCell.endPoint = new Point(1530, 3060);
			cells.add(lastCell);
			lastCell = new CollageCell("5");
			lastCell.startPoint = new Point(2295, 1530);
			lastCell.endPoint = new Point(2295, 3060);
			cells.add(lastCell);
		}
	}
}
