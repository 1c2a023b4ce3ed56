/*
 * Holds the per-field options of a tree map: layout algorithm, aggregation, scale, nesting,
 * ordering, labelling, header, tooltip, border, format and colour map. Most options start null and
 * are only stored and returned. The constructor fills the colour and font defaults from the
 * factories it is given. The model reads the aggregation to combine numeric leaf values and the
 * colour map to colour nodes, and it installs a colour map when none is set.
 */
package com.zalrora;

import com.macrofocus.colormap.MutableColorMap;
import com.macrofocus.format.CPFormat;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPColorFactory;
import com.macrofocus.igraphics.CPFont;
import com.macrofocus.igraphics.CPFontFactory;
import com.macrofocus.labeling.EnhancedLabel;

/**
 * Field settings with the library's defaults: squarified layout, proportional nesting, sums, top
 * aligned labels in black on a font of 11 points.
 */
public class DefaultTreeMapFieldSettings<Color, Font> extends AbstractTreeMapFieldSettings<Color, Font> {
    /**
     * Each settings object gets its own algorithm, aggregation and nesting instances.
     */
    private Algorithm algorithm = new SquarifiedAlgorithm();
    private Aggregation aggregation = new SumAggregation();
    private Scale scale;
    private Nesting nesting = new ProportionalNesting();
    private Ordering ordering;
    private Ordering.SortOrder orderingDirection;
    /**
     * Must stay non-null, because the getter unboxes to int and would throw on null.
     */
    private Integer orderingHorizontalVanishingPoint = 0;
    private Integer orderingVerticalVanishingPoint = 0;
    /**
     * An anonymous subclass that keeps every behaviour of AbstractLabeling as it is.
     */
    private Labeling labeling = new AbstractLabeling() {
    };
    private CPColor<Color> labelingForeground;
    private CPColor<Color> labelingEffectColor;
    private CPFont<Font> labelingFont;
    private EnhancedLabel.Effect labelingEffect;
    private Integer labelingHorizontalAlignment;
    /**
     * Starts at 1, while the horizontal alignment starts null.
     */
    private Integer labelingVerticalAlignment = 1;
    private EnhancedLabel.Rendering labelingRendering = EnhancedLabel.Rendering.Clip;
    private Integer labelingMinimumCharactersToDisplay;
    private Float labelingEffectOpacity;
    /**
     * These three flags start false rather than null, so their getters return a usable Boolean
     * until they are set.
     */
    private Boolean labelingShrinkTextToFitShape = false;
    private Boolean labelingResizeTextToFitShape = false;
    private Boolean labelingFloat = false;
    /**
     * Fixed at construction. It swaps in black or white when the label colour's brightness is too
     * close to the node's.
     */
    private ContrastEnhancement<Color> labelingContrastEnhancement;
    /**
     * Must stay non-null, because getNestingAmount unboxes it.
     */
    private Double nestingAmount = 5.0;
    private CPColor<Color> nestingBackground;
    private CPColor<Color> headerForeground;
    private CPColor<Color> headerEffectColor;
    private CPColor<Color> headerBackground;
    private CPFont<Font> headerFont;
    private EnhancedLabel.Effect headerEffect;
    private Integer headerHorizontalAlignment;
    private Integer headerVerticalAlignment;
    private EnhancedLabel.Rendering headerRendering;
    private Integer headerMinimumCharactersToDisplay;
    private Float headerEffectOpacity;
    private CPColor<Color> tooltipForeground;
    private CPFont<Font> tooltipFont;
    private EnhancedLabel.Rendering tooltipRendering;
    private CPColor<Color> borderColor;
    /**
     * Must stay non-null, because getBorderThickness unboxes it.
     */
    private Double borderThickness = 1.0;
    private CPFormat format;
    private Boolean showLabel = true;
    /**
     * Null until set. computeColors in the model creates one from the colour field's bounds when
     * it finds none.
     */
    private MutableColorMap colorMap;

    /**
     * Needs both factories. Every colour and font default that is not null is built from them
     * here.
     */
    public DefaultTreeMapFieldSettings(CPColorFactory<Color> colorFactory, CPFontFactory<Font> fontFactory) {
        // One black instance serves as the label foreground, the tooltip foreground and the dark
        // side of the contrast enhancement.
        CPColor<Color> black = colorFactory.createColor(0, 0, 0);
        labelingForeground = black;
        tooltipForeground = black;
        // The border is a dark grey rather than black, so it stays distinct from black label text.
        borderColor = colorFactory.createColor(64, 64, 64);
        labelingContrastEnhancement = new ContrastEnhancement<Color>(black, colorFactory.createColor(255, 255, 255));
        labelingFont = fontFactory.createFont("Dialog", 11);
        // Shares the label font object. setLabelingFont later replaces only the label field, so
        // the tooltip font keeps the original 11-point font.
        tooltipFont = labelingFont;
    }

    public void setAlgorithm(Algorithm algorithm) {
        this.algorithm = algorithm;
    }

    public Algorithm getAlgorithm() {
        return algorithm;
    }

    public void setAggregation(Aggregation aggregation) {
        this.aggregation = aggregation;
    }

    public Aggregation getAggregation() {
        return aggregation;
    }

    public void setScale(Scale scale) {
        this.scale = scale;
    }

    public void setNesting(Nesting nesting) {
        this.nesting = nesting;
    }

    public Nesting getNesting() {
        return nesting;
    }

    public void setOrdering(Ordering ordering) {
        this.ordering = ordering;
    }

    public void setOrderingDirection(Ordering.SortOrder direction) {
        this.orderingDirection = direction;
    }

    public void setOrderingHorizontalVanishingPoint(Integer point) {
        this.orderingHorizontalVanishingPoint = point;
    }

    /**
     * Unboxes the stored Integer and throws if null was set.
     */
    public int getOrderingHorizontalVanishingPoint() {
        return orderingHorizontalVanishingPoint;
    }

    public void setOrderingVerticalVanishingPoint(Integer point) {
        this.orderingVerticalVanishingPoint = point;
    }

    /**
     * Unboxes the stored Integer and throws if null was set.
     */
    public int getOrderingVerticalVanishingPoint() {
        return orderingVerticalVanishingPoint;
    }

    public void setLabeling(Labeling labeling) {
        this.labeling = labeling;
    }

    public Labeling getLabeling() {
        return labeling;
    }

    public void setLabelingForeground(CPColor<Color> color) {
        this.labelingForeground = color;
    }

    public CPColor<Color> getLabelingForeground() {
        return labelingForeground;
    }

    public void setLabelingEffectColor(CPColor<Color> color) {
        this.labelingEffectColor = color;
    }

    public CPColor<Color> getLabelingEffectColor() {
        return labelingEffectColor;
    }

    public void setLabelingFont(CPFont<Font> font) {
        this.labelingFont = font;
    }

    public CPFont<Font> getLabelingFont() {
        return labelingFont;
    }

    public void setLabelingEffect(EnhancedLabel.Effect effect) {
        this.labelingEffect = effect;
    }

    public EnhancedLabel.Effect getLabelingEffect() {
        return labelingEffect;
    }

    public void setLabelingHorizontalAlignment(Integer alignment) {
        this.labelingHorizontalAlignment = alignment;
    }

    public Integer getLabelingHorizontalAlignment() {
        return labelingHorizontalAlignment;
    }

    public void setLabelingVerticalAlignment(Integer alignment) {
        this.labelingVerticalAlignment = alignment;
    }

    public Integer getLabelingVerticalAlignment() {
        return labelingVerticalAlignment;
    }

    public void setLabelingRendering(EnhancedLabel.Rendering rendering) {
        this.labelingRendering = rendering;
    }

    public EnhancedLabel.Rendering getLabelingRendering() {
        return labelingRendering;
    }

    public void setLabelingMinimumCharactersToDisplay(Integer n) {
        this.labelingMinimumCharactersToDisplay = n;
    }

    public Integer getLabelingMinimumCharactersToDisplay() {
        return labelingMinimumCharactersToDisplay;
    }

    public void setLabelingEffectOpacity(Float opacity) {
        this.labelingEffectOpacity = opacity;
    }

    public Float getLabelingEffectOpacity() {
        return labelingEffectOpacity;
    }

    public void setLabelingShrinkTextToFitShape(Boolean value) {
        this.labelingShrinkTextToFitShape = value;
    }

    public Boolean getLabelingShrinkTextToFitShape() {
        return labelingShrinkTextToFitShape;
    }

    public void setLabelingResizeTextToFitShape(Boolean value) {
        this.labelingResizeTextToFitShape = value;
    }

    public Boolean getLabelingResizeTextToFitShape() {
        return labelingResizeTextToFitShape;
    }

    public void setLabelingFloat(Boolean value) {
        this.labelingFloat = value;
    }

    public Boolean getLabelingFloat() {
        return labelingFloat;
    }

    /**
     * Returns the instance built in the constructor, with black as the dark colour and white as
     * the light one.
     */
    public ContrastEnhancement<Color> getLabelingContrastEnhancement() {
        return labelingContrastEnhancement;
    }

    public void setNestingAmount(Double amount) {
        this.nestingAmount = amount;
    }

    /**
     * Unboxes the stored Double, which must therefore be non-null.
     */
    public double getNestingAmount() {
        return nestingAmount;
    }

    public void setNestingBackground(CPColor<Color> color) {
        this.nestingBackground = color;
    }

    public CPColor<Color> getNestingBackground() {
        return nestingBackground;
    }

    public void setHeaderForeground(CPColor<Color> color) {
        this.headerForeground = color;
    }

    public void setHeaderEffectColor(CPColor<Color> color) {
        this.headerEffectColor = color;
    }

    public void setHeaderBackground(CPColor<Color> color) {
        this.headerBackground = color;
    }

    public void setHeaderFont(CPFont<Font> font) {
        this.headerFont = font;
    }

    public void setHeaderEffect(EnhancedLabel.Effect effect) {
        this.headerEffect = effect;
    }

    public void setHeaderHorizontalAlignment(Integer alignment) {
        this.headerHorizontalAlignment = alignment;
    }

    public void setHeaderVerticalAlignment(Integer alignment) {
        this.headerVerticalAlignment = alignment;
    }

    public void setHeaderRendering(EnhancedLabel.Rendering rendering) {
        this.headerRendering = rendering;
    }

    public void setHeaderMinimumCharactersToDisplay(Integer n) {
        this.headerMinimumCharactersToDisplay = n;
    }

    public void setHeaderEffectOpacity(Float opacity) {
        this.headerEffectOpacity = opacity;
    }

    public void setTooltipForeground(CPColor<Color> color) {
        this.tooltipForeground = color;
    }

    public CPColor<Color> getTooltipForeground() {
        return tooltipForeground;
    }

    public void setTooltipFont(CPFont<Font> font) {
        this.tooltipFont = font;
    }

    public CPFont<Font> getTooltipFont() {
        return tooltipFont;
    }

    public void setTooltipRendering(EnhancedLabel.Rendering rendering) {
        this.tooltipRendering = rendering;
    }

    public EnhancedLabel.Rendering getTooltipRendering() {
        return tooltipRendering;
    }

    public void setBorderColor(CPColor<Color> color) {
        this.borderColor = color;
    }

    public CPColor<Color> getBorderColor() {
        return borderColor;
    }

    public void setBorderThickness(Double thickness) {
        this.borderThickness = thickness;
    }

    /**
     * Unboxes the stored Double, which must therefore be non-null.
     */
    public double getBorderThickness() {
        return borderThickness;
    }

    public void setFormat(CPFormat format) {
        this.format = format;
    }

    /**
     * Null by default. getStringValue in the model then falls back to toString, or to an empty
     * string for a null value.
     */
    public CPFormat getFormat() {
        return format;
    }

    public void setShowLabel(Boolean showLabel) {
        this.showLabel = showLabel;
    }

    public Boolean getShowLabel() {
        return showLabel;
    }

    public void setColorMap(MutableColorMap colorMap) {
        this.colorMap = colorMap;
    }

    public MutableColorMap getColorMap() {
        return colorMap;
    }
}
