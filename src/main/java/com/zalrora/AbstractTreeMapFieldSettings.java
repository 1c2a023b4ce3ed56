/*
 * Applies a settings property given by name and untyped value, by dispatching to the matching
 * typed setter. Each recognised name casts the value to that setter's parameter type and makes one
 * call. An unrecognised name only prints a message to standard error and changes nothing.
 */
package com.zalrora;

import com.macrofocus.colormap.MutableColorMap;
import com.macrofocus.format.CPFormat;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPFont;
import com.macrofocus.labeling.EnhancedLabel;

public abstract class AbstractTreeMapFieldSettings<Color, Font> implements TreeMapFieldSettings<Color, Font>{

    /**
     * Names are matched exactly and case-sensitively, and each name appears in only one branch. A
     * null name throws NullPointerException at the first equals call. A value of the wrong type
     * throws ClassCastException before its setter runs. A null value passes any of the casts and
     * reaches the setter as null.
     */
    @Override
    public void setProperty(String name, Object value){
        if (name.equals("algorithm")) {
            setAlgorithm((Algorithm)value);
        } else if (name.equals("aggregation")) {
            setAggregation((Aggregation)value);
        } else if (name.equals("scale")) {
            setScale((Scale)value);
        } else if (name.equals("nesting")) {
            setNesting((Nesting)value);
        } else if (name.equals("ordering")) {
            setOrdering((Ordering)value);
        } else if (name.equals("orderingDirection")) {
            setOrderingDirection((Ordering.SortOrder)value);
        } else if (name.equals("orderingHorizontalVanishingPoint")) {
            // The cast needs a boxed Integer, so a Long or Double value with the same number fails
            // here.
            setOrderingHorizontalVanishingPoint((Integer)value);
        } else if (name.equals("orderingVerticalVanishingPoint")) {
            setOrderingVerticalVanishingPoint((Integer)value);
        } else if (name.equals("labeling")) {
            setLabeling((Labeling)value);
        } else if (name.equals("labelingForeground")) {
            // Colour and font properties are cast to CPColor and CPFont, not to the class's Color
            // and Font type parameters.
            setLabelingForeground((CPColor)value);
        } else if (name.equals("labelingEffectColor")) {
            setLabelingEffectColor((CPColor)value);
        } else if (name.equals("labelingFont")) {
            setLabelingFont((CPFont)value);
        } else if (name.equals("labelingEffect")) {
            setLabelingEffect((EnhancedLabel.Effect)value);
        } else if (name.equals("labelingHorizontalAlignment")) {
            setLabelingHorizontalAlignment((Integer)value);
        } else if (name.equals("labelingVerticalAlignment")) {
            setLabelingVerticalAlignment((Integer)value);
        } else if (name.equals("labelingRendering")) {
            setLabelingRendering((EnhancedLabel.Rendering)value);
        } else if (name.equals("labelingMinimumCharactersToDisplay")) {
            setLabelingMinimumCharactersToDisplay((Integer)value);
        } else if (name.equals("labelingEffectOpacity")) {
            // Both opacity properties need a Float. For example, a boxed 0.5 (a Double) throws,
            // while 0.5f works.
            setLabelingEffectOpacity((Float)value);
        } else if (name.equals("labelingShrinkTextToFitShape")) {
            setLabelingShrinkTextToFitShape((Boolean)value);
        } else if (name.equals("labelingResizeTextToFitShape")) {
            setLabelingResizeTextToFitShape((Boolean)value);
        } else if (name.equals("labelingFloat")) {
            setLabelingFloat((Boolean)value);
        } else if (name.equals("nestingAmount")) {
            // This property and borderThickness need a Double; an Integer or Float value throws
            // ClassCastException.
            setNestingAmount((Double)value);
        } else if (name.equals("nestingBackground")) {
            setNestingBackground((CPColor)value);
        } else if (name.equals("headerForeground")) {
            setHeaderForeground((CPColor)value);
        } else if (name.equals("headerEffectColor")) {
            setHeaderEffectColor((CPColor)value);
        } else if (name.equals("headerBackground")) {
            setHeaderBackground((CPColor)value);
        } else if (name.equals("headerFont")) {
            setHeaderFont((CPFont)value);
        } else if (name.equals("headerEffect")) {
            setHeaderEffect((EnhancedLabel.Effect)value);
        } else if (name.equals("headerHorizontalAlignment")) {
            setHeaderHorizontalAlignment((Integer)value);
        } else if (name.equals("headerVerticalAlignment")) {
            setHeaderVerticalAlignment((Integer)value);
        } else if (name.equals("headerRendering")) {
            setHeaderRendering((EnhancedLabel.Rendering)value);
        } else if (name.equals("headerMinimumCharactersToDisplay")) {
            setHeaderMinimumCharactersToDisplay((Integer)value);
        } else if (name.equals("headerEffectOpacity")) {
            setHeaderEffectOpacity((Float)value);
        } else if (name.equals("tooltipForeground")) {
            setTooltipForeground((CPColor)value);
        } else if (name.equals("tooltipFont")) {
            setTooltipFont((CPFont)value);
        } else if (name.equals("tooltipRendering")) {
            setTooltipRendering((EnhancedLabel.Rendering)value);
        } else if (name.equals("borderColor")) {
            setBorderColor((CPColor)value);
        } else if (name.equals("borderThickness")) {
            setBorderThickness((Double)value);
        } else if (name.equals("format")) {
            setFormat((CPFormat)value);
        } else if (name.equals("showLabel")) {
            setShowLabel((Boolean)value);
        } else if (name.equals("colormap")) {
            setColorMap((MutableColorMap)value);
        } else {
            // No exception is raised for an unknown name, so a misspelt name leaves the settings
            // unchanged and is reported only on standard error.
            System.err.println("Unknonw property " + name);
        }
    }


}
