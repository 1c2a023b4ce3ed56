/*
 * Builds in-memory table models and tree-map models for the tests. table wraps rows in a
 * DefaultTableModel that reports a given class per column; sales supplies a six-row table; model
 * wraps any table in a DefaultTreeMapModel using AWT colour and font factories. The column
 * constants index the sales table and also any other four-column table of the same shape.
 */
package com.zalrora;

import com.macrofocus.igraphics.AwtColorFactory;
import com.macrofocus.igraphics.AwtFontFactory;

import java.awt.Color;
import java.awt.Font;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Small tables and models for the tests.
 */
public class TestData {
    /**
     * Column indexes; model reads SALES, PROFIT and PRODUCT by index, so every table passed to it
     * needs at least four columns.
     */
    public static final int REGION = 0;
    public static final int PRODUCT = 1;
    public static final int SALES = 2;
    public static final int PROFIT = 3;

    /**
     * DefaultTableModel reports Object for every column by default, so the override supplies the
     * declared types; types needs one entry per column, or getColumnClass throws
     * ArrayIndexOutOfBoundsException.
     */
    public static TableModel table(final Class<?>[] types, String[] names, Object[][] rows) {
        return new DefaultTableModel(rows, names) {
            @Override
            public Class<?> getColumnClass(int column) {
                return types[column];
            }
        };
    }

    /**
     * Sales per region total East 35, West 45 and North 20; profit runs from -1 to 4.
     */
    public static TableModel sales() {
        return table(new Class<?>[]{String.class, String.class, Double.class, Double.class},
                new String[]{"Region", "Product", "Sales", "Profit"},
                new Object[][]{
                        {"East", "A", 10.0, 2.0},
                        {"East", "B", 20.0, -1.0},
                        {"East", "A", 5.0, 1.0},
                        {"West", "A", 30.0, 4.0},
                        {"West", "C", 15.0, 3.0},
                        {"North", "B", 20.0, 0.0}});
    }

    /**
     * The sales table sized by Sales, coloured by Profit, labelled by Product and grouped by the
     * given columns.
     */
    public static DefaultTreeMapModel<Color, Font> model(TableModel table, int... groupBy) {
        DefaultTreeMapModel<Color, Font> model = new DefaultTreeMapModel<Color, Font>(table, new AwtColorFactory(), new AwtFontFactory());
        DefaultTreeMapSettings<Color, Font> settings = model.getSettings();
        // Size, colour and label fields are set by index before grouping, whatever columns groupBy
        // names.
        settings.setSizeTreeMapField(model.getTreeMapField(SALES));
        settings.setColorTreeMapField(model.getTreeMapField(PROFIT));
        settings.setLabelTreeMapFields(model.getTreeMapField(PRODUCT));
        // One grouping level per argument, in order: (REGION, PRODUCT) groups by region, then by
        // product within each region.
        TreeMapField[] fields = new TreeMapField[groupBy.length];
        for (int i = 0; i < groupBy.length; i++) {
            fields[i] = model.getTreeMapField(groupBy[i]);
        }
        settings.setGroupByTreeMapFields(fields);
        return model;
    }
}
