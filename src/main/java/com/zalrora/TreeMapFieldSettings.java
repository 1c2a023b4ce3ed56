/*
 * Declares the settings of one field, grouped by concern: layout algorithm, aggregation, scale,
 * nesting, ordering with its direction and vanishing points, labels, headers, tooltips, borders,
 * format and colour map. The setters take boxed values such as Integer, Double, Boolean and Float.
 * Some getters return primitives, among them the nesting amount, border thickness and both
 * vanishing points, while others return boxed values.
 */
package com.zalrora;

import com.macrofocus.colormap.MutableColorMap;
import com.macrofocus.format.CPFormat;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPFont;
import com.macrofocus.labeling.EnhancedLabel;

/**
 * How one field is laid out, nested, aggregated, labelled and drawn.
 */
public interface TreeMapFieldSettings<Color, Font> {

    /**
     * Sets a value by its name rather than through a typed setter.
     */
    void setProperty(String name, Object value);

    void setAlgorithm(Algorithm algorithm);

    void setAggregation(Aggregation aggregation);

    void setScale(Scale scale);

    void setNesting(Nesting nesting);

    void setOrdering(Ordering ordering);

    void setOrderingDirection(Ordering.SortOrder direction);

    void setOrderingHorizontalVanishingPoint(Integer point);

    void setOrderingVerticalVanishingPoint(Integer point);

    void setLabeling(Labeling labeling);

    void setLabelingForeground(CPColor<Color> color);

    void setLabelingEffectColor(CPColor<Color> color);

    void setLabelingFont(CPFont<Font> font);

    void setLabelingEffect(EnhancedLabel.Effect effect);

    void setLabelingHorizontalAlignment(Integer alignment);

    void setLabelingVerticalAlignment(Integer alignment);

    void setLabelingRendering(EnhancedLabel.Rendering rendering);

    void setLabelingMinimumCharactersToDisplay(Integer n);

    void setLabelingEffectOpacity(Float opacity);

    void setLabelingShrinkTextToFitShape(Boolean value);

    void setLabelingResizeTextToFitShape(Boolean value);

    void setLabelingFloat(Boolean value);

    /**
     * Set as a Double but read back through getNestingAmount as a double.
     */
    void setNestingAmount(Double amount);

    void setNestingBackground(CPColor<Color> color);

    void setHeaderForeground(CPColor<Color> color);

    void setHeaderEffectColor(CPColor<Color> color);

    void setHeaderBackground(CPColor<Color> color);

    void setHeaderFont(CPFont<Font> font);

    void setHeaderEffect(EnhancedLabel.Effect effect);

    void setHeaderHorizontalAlignment(Integer alignment);

    void setHeaderVerticalAlignment(Integer alignment);

    void setHeaderRendering(EnhancedLabel.Rendering rendering);

    void setHeaderMinimumCharactersToDisplay(Integer n);

    void setHeaderEffectOpacity(Float opacity);

    void setTooltipForeground(CPColor<Color> color);

    void setTooltipFont(CPFont<Font> font);

    void setTooltipRendering(EnhancedLabel.Rendering rendering);

    void setBorderColor(CPColor<Color> color);

    /**
     * Set as a Double but read back through getBorderThickness as a double.
     */
    void setBorderThickness(Double thickness);

    void setFormat(CPFormat format);

    void setShowLabel(Boolean showLabel);

    void setColorMap(MutableColorMap colorMap);

    Algorithm getAlgorithm();

    Aggregation getAggregation();

    Nesting getNesting();

    double getNestingAmount();

    /**
     * Returned as an int, while the setter takes an Integer.
     */
    int getOrderingHorizontalVanishingPoint();

    int getOrderingVerticalVanishingPoint();

    Labeling getLabeling();

    EnhancedLabel.Effect getLabelingEffect();

    Integer getLabelingHorizontalAlignment();

    Integer getLabelingVerticalAlignment();

    EnhancedLabel.Rendering getLabelingRendering();

    Integer getLabelingMinimumCharactersToDisplay();

    Float getLabelingEffectOpacity();

    CPFont<Font> getLabelingFont();

    CPColor<Color> getLabelingForeground();

    CPColor<Color> getLabelingEffectColor();

    /**
     * This interface gives no setter for this value.
     */
    ContrastEnhancement<Color> getLabelingContrastEnhancement();

    Boolean getLabelingShrinkTextToFitShape();

    Boolean getLabelingResizeTextToFitShape();

    Boolean getLabelingFloat();

    CPColor<Color> getNestingBackground();

    double getBorderThickness();

    CPColor<Color> getBorderColor();

    EnhancedLabel.Rendering getTooltipRendering();

    CPFont<Font> getTooltipFont();

    CPColor<Color> getTooltipForeground();

    Boolean getShowLabel();

    CPFormat getFormat();

    MutableColorMap getColorMap();
}
