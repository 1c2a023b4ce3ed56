/*
 * Starts a desktop demo from a CSV file. The file is read into a table model, a tree map model is
 * built over it, and the size, colour and group-by fields are picked from the command line by
 * column name. One frame then shows a tree map view and a tree plot view of the same model side by
 * side. Any unknown column name ends the program with a list of the columns there are.
 */
package com.zalrora.example;

import com.macrofocus.igraphics.AwtColorFactory;
import com.macrofocus.igraphics.AwtFontFactory;
import com.zalrora.AbstractTreeMapNode;
import com.zalrora.DefaultTreeMapModel;
import com.zalrora.DefaultTreeMapView;
import com.zalrora.TreeMapField;
import com.zalrora.treeplot.DefaultTreePlotView;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Shows a CSV file as a tree map and a tree plot in one frame.
 * Arguments: FILE.csv SIZE_COLUMN COLOR_COLUMN GROUP_COLUMN...
 */
public class Example {

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws IOException {
        // The file, size column and colour column are required; group columns may be absent, which
        // leaves an empty group-by array.
        if (args.length < 3) {
            System.err.println("Usage: Example FILE.csv SIZE_COLUMN COLOR_COLUMN GROUP_COLUMN...");
            System.exit(1);
        }
        final DefaultTreeMapModel<Color, Font> model = new DefaultTreeMapModel<Color, Font>(readCsv(args[0]), new AwtColorFactory(), new AwtFontFactory());
        // One group field per argument after the first three: with five arguments, args[3] and
        // args[4].
        TreeMapField<AbstractTreeMapNode, Integer>[] groupBy = new TreeMapField[args.length - 3];
        for (int i = 0; i < groupBy.length; i++) {
            groupBy[i] = getField(model, args[3 + i]);
        }
        model.getSettings().setSizeTreeMapField(getField(model, args[1]));
        model.getSettings().setColorTreeMapField(getField(model, args[2]));
        // Labels always use the first column.
        model.getSettings().setLabelTreeMapFields(model.getTreeMapField(0));
        model.getSettings().setGroupByTreeMapFields(groupBy);

        // The model is configured on the main thread before this runs; the frame and views are
        // built on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // args can be read here because it is effectively final.
                JFrame frame = new JFrame("Tree map - " + args[0]);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                // The tree map goes on the left of the split and the tree plot on the right.
                frame.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new DefaultTreeMapView(model).getNativeComponent(), new DefaultTreePlotView(model).getNativeComponent()));
                frame.pack();
                frame.setVisible(true);
            }
        });
    }

    /**
     * Returns the field of the named column, or reports the columns there are and exits.
     */
    private static TreeMapField<AbstractTreeMapNode, Integer> getField(DefaultTreeMapModel<Color, Font> model, String name) {
        // A name that matches no column gives null.
        TreeMapField<AbstractTreeMapNode, Integer> field = model.getTreeMapFieldByName(name);
        if (field == null) {
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < model.getColumnCount(); i++) {
                names.add(model.getColumnName(i));
            }
            System.err.println("No column \"" + name + "\"; the columns are: " + String.join(", ", names));
            // System.exit does not return normally, so the method never returns null.
            System.exit(1);
        }
        return field;
    }

    /**
     * Reads a CSV file whose first line names the columns. A column whose every value is a number
     * holds Doubles, any other Strings.
     */
    static TableModel readCsv(String file) throws IOException {
        // The first line names the columns; an empty file fails at lines.get(0) with an
        // IndexOutOfBoundsException.
        List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        // The -1 limit keeps trailing empty cells, so "a,b," gives three names.
        String[] names = lines.get(0).split(",", -1);
        final Class<?>[] types = new Class<?>[names.length];
        List<String[]> cells = new ArrayList<String[]>();
        for (String line : lines.subList(1, lines.size())) {
            // Blank lines are skipped rather than read as rows.
            if (!line.trim().isEmpty()) {
                cells.add(line.split(",", -1));
            }
        }
        for (int column = 0; column < names.length; column++) {
            // Each column starts as Double and turns to String at the first cell that does not
            // parse. An empty cell does not parse, and a column with no rows stays Double.
            types[column] = Double.class;
            for (String[] row : cells) {
                try {
                    // parseDouble trims whitespace and accepts forms such as "1e3" and "NaN", so
                    // those count as numbers.
                    Double.parseDouble(row[column]);
                } catch (NumberFormatException e) {
                    types[column] = String.class;
                }
            }
        }
        Object[][] rows = new Object[cells.size()][names.length];
        for (int row = 0; row < rows.length; row++) {
            for (int column = 0; column < names.length; column++) {
                String cell = cells.get(row)[column];
                // Cells of Double columns are converted here; other cells stay the strings read.
                rows[row][column] = types[column] == Double.class ? (Object) Double.valueOf(cell) : cell;
            }
        }
        // getColumnClass is overridden so the table reports Double or String per column rather
        // than Object.
        return new DefaultTableModel(rows, names) {
            @Override
            public Class<?> getColumnClass(int column) {
                return types[column];
            }
        };
    }
}
