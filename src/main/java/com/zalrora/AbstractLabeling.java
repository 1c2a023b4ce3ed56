package com.zalrora;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.geom.Area;
import com.macrofocus.geom.PathIterator;
import com.macrofocus.geom.Point2D;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPFont;
import com.macrofocus.labeling.EnhancedLabel;
import com.zalrora.crossplatform.PreferredSize;
import com.zalrora.crossplatform.TGraphics;

import java.util.ArrayList;
import java.util.List;

import jsinterop.annotations.JsType;

/**
 * Base labeling: paints a leaf's label fields stacked as top, middle and bottom groups inside the
 * node's grid rectangle. It reserves no header or side space and leaves shapes unchanged;
 * subclasses override these hooks.
 */
@JsType
abstract public class AbstractLabeling<N, Row, Column, Color, Font> implements Labeling<N, Row, Column, Color, Font> {

	/**
	 * Only 15% of the zoom's square-root growth reaches the font size. At zoom 4, sqrt is 2, so
	 * the size is multiplied by 1 + (2 - 1) * 0.15 = 1.15.
	 */
	protected final static float SHARE_OF_ZOOM_FACTOR = 0.15f;
	protected final static float COLOR_SIMILARITY_THRESHOLD = 0.50f;


	@Override
	public Shape subtract(TreeMapModel<N, Row, Column, Color, Font> nodeHierarchy, Shape shape, N v) {
		return shape;
	}

    @Override
    public double getTopSpace(TreeMapModel<N, Row, Column, Color, Font> model) {
        return 0;
    }

    @Override
    public double getLeftSpace(TreeMapModel<N, Row, Column, Color, Font> model) {
        return 0;
    }

	@Override
	public void paintLeaf(TGraphics<Color, Font> g2, Shape shape, Rectangle grid, N n, TreeMapView view) {
		TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();

		if (!model.getFilter().isFiltered(n) && !model.getSearch().isFiltered(n)) {

			TreeMapField[] fields = model.getSettings().getLabelTreeMapFields();
			if (fields != null && fields.length > 0) {

				int fieldCount = fields.length;
				final N parent = model.getParent(n);

				//Initialize start
				int start;
				if (!model.isRoot(parent)) {
					TreeMapFieldSettings parentSettings = model.getSettings().getFieldSettings(model.getGroupByField(parent));
					start = grid.y + (int) Math.round(parentSettings.getLabeling().getTopHeaderSpacing(parent, n, view, model));
				} else {
					start = grid.y;
				}
				int previousBottom = start;

				//Paint top fields
				{
					// Alignment codes are 1 for top, 0 for middle and 3 for bottom. A null list
					// means no field has that alignment.
					List<TreeMapField> top = getTreeMapFieldsByVerticalAlignment(model, fields, 1);
					if (top != null) {
						int height = paintFields(g2, shape, grid, n, view, model, top, true, previousBottom);
						// A zero height means the first top field did not fit, or none produced a
						// label, so the leaf gets no labels at all.
						if (height <= 0) {
							return;
						}
						previousBottom += height;
						fieldCount -= top.size();
					}
				}

				//Paint middle fields
				int topRect = start;
				// fieldCount only drops for groups that were found, so the middle and bottom
				// lookups are skipped once every field has been placed.
				if (fieldCount > 0) {
					List<TreeMapField> middle = getTreeMapFieldsByVerticalAlignment(model, fields, 0);
					if (middle != null) {
						// This first pass only measures the height, so the block can be centred
						// before anything is drawn.
						int height = paintFields(g2, shape, grid, n, view, model, middle, false, topRect);
						if (height <= 0) { //Not enough room
							return;
						}

						//Vertically center text
						int middleTop = grid.y + (grid.height - height) / 2;
						if (middleTop > previousBottom) {
							previousBottom = middleTop;
						}

						//Paint middle fields again
						paintFields(g2, shape, grid, n, view, model, middle, true, previousBottom);
						previousBottom += height;
						fieldCount -= middle.size();
					}
				}

				//Paint bottom fields
				if (fieldCount > 0) {
					List<TreeMapField> bottom = getTreeMapFieldsByVerticalAlignment(model, fields, 3);
					if (bottom != null) {
						// Measure first so the bottom block can be pushed against the grid's lower
						// edge, again never above the fields already painted.
						int height = paintFields(g2, shape, grid, n, view, model, bottom, false, topRect);
						if (height <= 0) { //Not enough room
							return;
						}

						int bottomTop = grid.y + (grid.height - height);
						if (bottomTop > previousBottom) {
							previousBottom = bottomTop;
						}
						paintFields(g2, shape, grid, n, view, model, bottom, true, previousBottom);
						previousBottom += height;
					}
				}
			}
		}
	}

	/**
	 * Returns all fields that match a given vertical alignment, as defined by {@link TreeMapFieldSettings#getLabelingVerticalAlignment()}.
	 *
	 * @param model TreeMapModel
	 * @param fields An array of fields to check for alignment.
	 * @param alignement The vertical alignment: 1 for top, 0 for middle, 3 for bottom.
	 * @return This method may return <code>null</code>
	 */
	protected List<TreeMapField> getTreeMapFieldsByVerticalAlignment(TreeMapModel model, TreeMapField[] fields, int alignement) {
		// Stays null, not empty, when nothing matches. Callers test for null.
		List<TreeMapField> list = null;
		for (TreeMapField field : fields) {
			TreeMapFieldSettings settings = model.getSettings().getFieldSettings(field);
			if (settings.getLabelingVerticalAlignment() == alignement) {
				if (list == null) {
					list = new ArrayList<TreeMapField>();
				}
				list.add(field);
			}
		}

		return list;
	}

	/**
	 * Paints the list of <code>fields</code>.
	 * When called with <code>paint = false</code>, the return value indicates the total height consumed by all
	 * fields.
	 *
	 * @param g2 A canvas to paint on.
	 * @param shape The shape of the node to paint. This might differ from the rectangular area <code>grid</code>.
	 * @param grid The rectangular area of the node to paint.
	 * @param paint Whether to actually paint the fields or only measure them.
	 * @param topEdge The y position where the first field starts.
	 * @return The total height consumed by the fields.
	 */
	protected int paintFields(TGraphics<Color, Font> g2, Shape shape, Rectangle grid, N n, TreeMapView view,
			TreeMapModel<N, Row, Column, Color, Font> model, List<TreeMapField> fields, boolean paint, int topEdge) {
		int height = 0;
		for (TreeMapField field : fields) {

			//If the row is out of range
			if (!field.isValid()) {
				// Invalid fields take no space.
				continue;
			}

			TreeMapFieldSettings settings = model.getSettings().getFieldSettings(field);
			CPColor labelingEffectColor = settings.getLabelingEffectColor();
			CPColor labelingForeground = settings.getLabelingForeground();

			// A field with no foreground colour is never shown.
			if (labelingForeground == null) {
				continue;
			}

			CPFont labelingFont = settings.getLabelingFont();
			Boolean shrink = settings.getLabelingShrinkTextToFitShape();
			Boolean expand = settings.getLabelingResizeTextToFitShape();

			//Use a given font size
			if (!shrink && !expand) {
				//Make sure that no component exceeds the map shape
				if (labelingFont.getSize2D() <= grid.height && grid.width > 4) {

					//Apply semantic zooming (indifferent to absolute font settings)
					int topLabelMargin = 0;
					float zoomFactor = view.getZoomFactor();
					CPFont _font;
					if (zoomFactor != 1.0f) {
						double _size = labelingFont.getSize2D() * (1 + (((float) Math.sqrt(zoomFactor)) - 1) * AbstractLabeling.SHARE_OF_ZOOM_FACTOR);
						if (_size != labelingFont.getSize2D()) {
							_font = labelingFont.deriveFontSize(_size);
						} else {
							_font = labelingFont;
						}
					} else {
						_font = labelingFont;
					}

					if (_font.getSize2D() <= grid.height) {
						EnhancedLabel component = view.getLabelRenderer().getTreeMapLabelRendererComponent(view, field, n, new Dimension(grid.width, grid.height));

						if (component == null) {
							continue;
						}

						// adjust the label color to contrast with the node color
						CPColor nodeColor = model.getColor(n);
						// An explicit effect colour turns off the contrast adjustment against the
						// node colour.
						if (labelingEffectColor == null && nodeColor != null) {
							labelingForeground = adjustLabelColor(settings, labelingForeground, nodeColor);
						}

						component.setFont(_font);
						component.setForeground(labelingForeground);
						component.setBackground(labelingEffectColor);

						PreferredSize preferredSize = g2.sizeLabel(component, grid.width, grid.height);
						double lineHeight = preferredSize.getPreferredHeight();

						//Check for overflow
						if (topEdge + height + lineHeight <= grid.y + grid.height) {
							if (paint) {
								paintLabel(g2, n, field, component, grid, findEnclosedRectangle(shape, topEdge + height, (int) lineHeight));
							}

							// Floating labels are drawn but take no vertical space, so the next
							// field starts at the same y.
							if (!settings.getLabelingFloat()) {
								topLabelMargin += lineHeight;
							}

							height += topLabelMargin;
						} else {
							return height;
						}
					}
				}
			} else {
				// Fit mode requires a grid larger than 5 by 5. When only expand is set, the grid
				// must also be at least as tall as the base font size.
				if (grid.width > 5 && grid.height > 5 && ((expand && grid.height >= labelingFont.getSize2D()) || shrink)) {
					EnhancedLabel component = view.getLabelRenderer().getTreeMapLabelRendererComponent(view, field, n, new Dimension(grid.width, grid.height));

					if (component != null) {
						int insetHorizontal = component.getInsetRight().intValue() + component.getInsetLeft().intValue();
						int insetVertical = component.getInsetTop().intValue() + component.getInsetBottom().intValue();
						int width = grid.width - insetHorizontal;
						int lineHeight = grid.height - insetVertical;

						component.setFont(labelingFont);

						// adjust the label color to contrast with the node color
						CPColor nodeColor = model.getColor(n);
						if (labelingEffectColor == null && nodeColor != null) {
							labelingForeground = adjustLabelColor(settings, labelingForeground, nodeColor);
						}

						component.setForeground(labelingForeground);
						component.setBackground(labelingEffectColor);

						PreferredSize preferredSize = g2.sizeLabel(component, grid.width, grid.height);
						double fontSize;
						final double shareOfInitialSize = 0.90;
						if (settings.getLabelingRendering() != EnhancedLabel.Rendering.WordWrap) {
							if (true) {
								Dimension size = preferredSize.getPreferredSize();
								// Scale the font by the tighter of the width and height ratios,
								// then keep 90% for margin. For example, a 100 by 50 grid and a
								// 200 by 20 preferred size give min(0.5, 2.5) = 0.5, so a size-12
								// font becomes 12 * 0.5 * 0.9 = 5.4.
								float scalingFactor = Math.min((float)grid.getWidth() / (float)size.getWidth(), (float)grid.getHeight() / (float)size.getHeight());
								fontSize = labelingFont.getSize2D() * scalingFactor * shareOfInitialSize;
							} else {
								Dimension size = preferredSize.getPreferredSize();
								float scalingFactor = Math.min((float)width / (float)(size.getWidth() - insetHorizontal), (float)lineHeight / (float)(size.getHeight() - insetVertical));
								fontSize = Math.floor(labelingFont.getSize2D() * scalingFactor * 1.00);
							}
						} else {
							fontSize = g2.fitTextInsideRectangle(component, preferredSize, labelingFont, grid, shareOfInitialSize, expand);
						}

						// Without shrink the size never drops below the configured font. Without
						// expand it never grows above it.
						if (!shrink) {
							fontSize = Math.max(labelingFont.getSize2D(), fontSize);
						}
						if (!expand) {
							fontSize = Math.min(labelingFont.getSize2D(), fontSize);
						}

						//Display only when the font is large enough
						if (fontSize >= 5) {
							component.setFont(labelingFont.deriveFontSize(fontSize));

							if (settings.getLabelingRendering() != EnhancedLabel.Rendering.WordWrap) {
							}

							// PreferredSize measures the label as it is when asked, so this
							// height is that of the resized font.
							Dimension size = preferredSize.getPreferredSize();

							if (paint) {
								paintLabel(g2, n, field, component, grid, findEnclosedRectangle(shape, topEdge + height, size.height));
							}

							if (!settings.getLabelingFloat()) {
								height += size.height;
							}
						}
					}
				}
			}
		}
		return height;
	}

    /**
	 * Paints one single field on the canvas <code>g2</code>.
	 */
    protected void paintLabel(TGraphics<Color, Font> g2, N n, TreeMapField<N, Column> field, EnhancedLabel<Color, Font> component, Rectangle bounds, Rectangle drawingArea) {
		    g2.paintLabel(component, drawingArea.x, drawingArea.y, drawingArea.width, drawingArea.height);
    }

	/**
	 * Delegates to the field's contrast-enhancement strategy, so the label stays readable against
	 * the node's fill.
	 */
	protected CPColor<Color> adjustLabelColor(TreeMapFieldSettings<Color, Font> settings, CPColor<Color> labelColor, CPColor<Color> nodeColor) {
		return settings.getLabelingContrastEnhancement().adjustLabelColor(labelColor, nodeColor);
	}


	/**
	 * Returns a rectangle within a given shape.
	 *
	 * @param shape A shape to enclosed in.
	 * @param y The y position of the rectangle.
	 * @param height The height of the rectangle.
	 *
	 * @return A rectangle within <code>shape</code>.
	 */
	protected static Rectangle findEnclosedRectangle(Shape shape, int y, int height) {

		// optimization
		if (shape instanceof Rectangle) {
			Rectangle oldRect = (Rectangle) shape;
			return new Rectangle(oldRect.x, y, oldRect.width, height);
		} else if (shape instanceof Rectangle2D) {
			Rectangle2D oldRect = (Rectangle2D) shape;
			// Round the edges inward, so the result never reaches outside the shape.
			return new Rectangle((int) Math.ceil(oldRect.getX()), y, (int) Math.floor(oldRect.getMaxX()) - (int) Math.ceil(oldRect.getX()), height);
		} else {
			// slow implementation

			Rectangle2D boundingBox = shape.getBounds2D();

			// Thin slices are cut at the label's top and bottom edges. The result is the overlap
			// of the shape's extent on those two lines, not on every line in between.
			double FUDGE = 0.001d;

			Rectangle2D r1 = new Rectangle2D.Double(boundingBox.getX(), y, boundingBox.getWidth(), FUDGE);
			Rectangle2D r2 = new Rectangle2D.Double(boundingBox.getX(), y + height - FUDGE, boundingBox.getWidth(), FUDGE);

			Area area1 = new Area(shape);
			Area a1 = new Area(r1);
			a1.intersect(area1);

			Area a2 = new Area(r2);
			a2.intersect(area1);

			Rectangle2D b1 = a1.getBounds2D();
			Rectangle2D b2 = a2.getBounds2D();

			// x1 is the larger of the two left edges, and the width runs to the smaller right
			// edge. This keeps both rows inside the shape.
			int x1 = (int) Math.ceil(Math.max(b1.getMinX(), b2.getMinX()));

			return new Rectangle(x1, y, (int) Math.floor(Math.min(b1.getMaxX(), b2.getMaxX())) - x1, height);
		}

	}

    @Override
    public double getTopHeaderSpacing(N parent, N group, TreeMapView view, TreeMapModel model) {
        return 0.0;
    }


	/**
	 * A null shape has area 0. The result is signed by orientation, not an absolute value.
	 */
	public static double getArea(Shape shape) {
		if (shape != null) {
			return computeSignedArea(getPoints(shape));
		} else {
			return 0;
		}
	}

	/**
	 * Returns a positive value, if the polygon described
	 * by <code>points</code> is arranged counter-clockwise,
	 * a negative value for a clockwise arrangement.
	 */
	private static double computeSignedArea(Point2D[] points) {
		// For each edge, accumulate the signed area of the trapezoid
		// formed by the edge and the X axis. The accumulation turns
		// out to be the signed area of the polygon.

		int N = points.length;

		double area = 0;

		for (int i = 0; i < N; i++) {
			// The modulo wraps the last vertex back to the first, which closes the polygon.
			int j = (i + 1) % N;

			double a1;
			double a2;
			double b1;
			double b2;
			a1 = points[i].getX();
			a2 = points[i].getY();
			b1 = points[j].getX();
			b2 = points[j].getY();

			area += a1 * b2;
			area -= a2 * b1;
		}

		return area / 2;
	}


	public static Point2D calcCenterOfMass(Point2D[] points) {
		int N = points.length;

		double Cx = 0;
		double Cy = 0;
		double SArea = 0;
		double Factor = 0;

		SArea = computeSignedArea(points);

		for (int i = 0; i < N; i++) {
			int j = (i + 1) % N;

			double a1;
			double a2;
			double b1;
			double b2;

			a1 = points[i].getX();
			a2 = points[i].getY();

			b1 = points[j].getX();
			b2 = points[j].getY();

			Factor = (a1 * b2 - b1 * a2);
			Cx += ((a1 + b1) * Factor);
			Cy += ((a2 + b2) * Factor);
		}

		// This divides by six times the signed area. A degenerate shape with zero area yields
		// infinite or NaN coordinates.
		Factor = 1 / (SArea * 6);

		Cx *= Factor;
		Cy *= Factor;

		return new Point2D.Double(Cx, Cy);
	}

	public static Point2D getCentroid(Shape shape) {
		return calcCenterOfMass(getPoints(shape));
	}

	/**
	 * Curve control points are treated as vertices, so curved shapes are approximated by their
	 * control polygon. Segment codes are 0 for move, 1 for line, 2 for quad, 3 for cubic and 4 for
	 * close.
	 */
	public static Point2D[] getPoints(Shape shape) {
		ArrayList<Point2D> list = new ArrayList<Point2D>(32);

		PathIterator it = shape.getPathIterator();

		// index of the start point of the current subpath
		int move = -1;

		while (!it.isDone()) {
			// A new array for each segment, since the iterator writes into the array it is given.
			double[] coords = new double[6];
			switch (it.currentSegment(coords)) {
				case 0: // move to
					move = list.size();
					list.add(new Point2D.Double(coords[0], coords[1]));
					break;

				case 1: // line to
					list.add(new Point2D.Double(coords[0], coords[1]));
					break;

				case 2: // quad to
					list.add(new Point2D.Double(coords[0], coords[1]));
					list.add(new Point2D.Double(coords[2], coords[3]));
					break;

				case 3: // cubic to
					list.add(new Point2D.Double(coords[0], coords[1]));
					list.add(new Point2D.Double(coords[2], coords[3]));
					list.add(new Point2D.Double(coords[4], coords[5]));
					break;

				case 4: // close
					// Close repeats the subpath's start point. It is ignored if no move-to has
					// been seen yet.
					if (move >= 0)
						list.add(list.get(move));
					break;
			}

			it.next();
		}

		Point2D[] toreturn = new Point2D[list.size()];

		list.toArray(toreturn);

		return toreturn;
	}

}
