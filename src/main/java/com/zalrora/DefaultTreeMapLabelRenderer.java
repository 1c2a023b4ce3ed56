/*
 * Configures one shared label for a given node and field, then returns it for painting. Each call
 * reads the node's display string from the view's model, applies the field's labeling settings,
 * and sets the desired size to the given dimension. The label keeps its state between calls, so
 * each setting is either reset or left as an earlier call set it.
 */
package com.zalrora;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.data.type.HtmlString;
import com.macrofocus.igraphics.Insets;
import com.macrofocus.labeling.EnhancedLabel;

/**
 * Default label renderer for tree map fields.
 *
 */
public class DefaultTreeMapLabelRenderer<C, N, Row, Column, Color, Font> extends EnhancedLabel<Color, Font> implements TreeMapLabelRenderer<C, N, Row, Column, Color, Font> {

    /**
     * Fixed padding: 2 on the left, 1 on the right, none top or bottom; it is reapplied on every
     * call.
     */
    private static final Insets INSETS = new Insets(0, 2, 0, 1);

    public DefaultTreeMapLabelRenderer() {
        setOpaque(false);
        setName("TreeMap.labelRenderer");
        setEffect(Effect.Plain);
        setHorizontalAlignment(2); // left
        setRendering(Rendering.Clip);
    }

    @Override
    public EnhancedLabel<Color, Font> getTreeMapLabelRendererComponent(final TreeMapView<C, N, Row, Column, Color, Font> view, final TreeMapField<N, Column> field, final N node, final Dimension dimension) {
        final String stringValue = view.getModel().getStringValue(node, field);

        setInsets(INSETS.top, INSETS.left, INSETS.bottom, INSETS.right);

        setText(stringValue);

        // HTML mode is set on every call, so a plain field after an HtmlString field renders as
        // plain text again.
        setHTML(field.getType() == HtmlString.class);

        final TreeMapFieldSettings fieldSettings = view.getModel().getSettings().getFieldSettings(field);
        final Effect labelingEffect = fieldSettings.getLabelingEffect();
        // A null setting gives the constructor default, not what an earlier call set on this
        // shared instance.
        if (labelingEffect != null) {
            setEffect(labelingEffect);
        } else {
            setEffect(Effect.Plain);
        }
        final Integer horizontalAlignment = fieldSettings.getLabelingHorizontalAlignment();
        if (horizontalAlignment != null) {
            setHorizontalAlignment(horizontalAlignment);
        } else {
            setHorizontalAlignment(2); // left
        }
        final Integer verticalAlignment = fieldSettings.getLabelingVerticalAlignment();
        // Unlike effect, horizontal alignment and rendering, a null vertical alignment, minimum
        // character count or effect opacity leaves whatever value an earlier call set.
        if (verticalAlignment != null) {
            setVerticalAlignment(verticalAlignment);
        }
        final Rendering labelingRendering = fieldSettings.getLabelingRendering();
        if (labelingRendering != null) {
            setRendering(labelingRendering);
        } else {
            setRendering(Rendering.Clip);
        }
        final Integer labelingMinimumCharactersToDisplay = fieldSettings.getLabelingMinimumCharactersToDisplay();
        if (labelingMinimumCharactersToDisplay != null) {
            setMinimumCharactersToDisplay(labelingMinimumCharactersToDisplay);
        }
        final Float labelingEffectOpacity = fieldSettings.getLabelingEffectOpacity();
        if (labelingEffectOpacity != null) {
            setEffectOpacity(labelingEffectOpacity);
        }

        setDesiredWidth(dimension.width);
        setDesiredHeight(dimension.height);

        // Returns this same instance, so its configuration is only valid until the next call.
        return this;
    }
}
