package com.valvalia.techpack.loader_parser.block;

import com.valvalia.techpack.loader_parser.block.handlers.DefaultContentHandler;
import com.valvalia.techpack.loader_parser.block.spi.BlockContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads a block file (LIF) and reports its content to a content handler. Each line is one of:
 * <pre>
 * # comment, or a blank line
 * name {        opens a block called name
 * {             opens an unnamed block
 * }             closes the innermost block
 * name value    a value of the innermost block; the value is the rest of the line, and
 *               surrounding double quotes are dropped
 * </pre>
 * Values outside any block, a "}" with no open block and blocks still open at the end are errors.
 */
public class DefaultBlockReader implements BlockContext {

    /**
     * The default handler ignores every callback, so parsing without a handler only checks the
     * block structure.
     */
    private DefaultContentHandler handler = new DefaultContentHandler();
    private final ArrayList<String> blocks = new ArrayList<String>();
    private int line = 0;

    public void setContentHandler(DefaultContentHandler handler) {
        this.handler = handler;
    }

    public void parse(InputStream in) throws IOException, BlockException {
        // ISO-8859-1 maps every byte to one char, so reading never fails on byte values.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
        blocks.clear();
        line = 0;
        handler.begin(this);
        String text;
        while ((text = reader.readLine()) != null) {
            line++;
            text = text.trim();
            if (text.length() == 0 || text.startsWith("#")) {
                continue;
            }
            // Only a trimmed line that is exactly "}" closes a block. A line like "} x" is read as
            // a value named "}".
            if (text.equals("}")) {
                if (blocks.isEmpty()) {
                    throw error("'}' without an open block");
                }
                // leave is called before the pop, so the context still reports the closing block
                // and its depth.
                handler.leave(this);
                blocks.remove(blocks.size() - 1);
            } else if (text.endsWith("{")) {
                // A lone "{" gives an unnamed block with the name "". "a b {" gives a block named
                // "a b".
                blocks.add(text.substring(0, text.length() - 1).trim());
                handler.enter(this);
            } else {
                if (blocks.isEmpty()) {
                    throw error("value outside of a block");
                }
                int space = indexOfSpace(text);
                String name = space < 0 ? text : text.substring(0, space);
                String value = space < 0 ? "" : text.substring(space).trim();
                // The length must be over 1 so a lone quote is kept as is. Two quotes ("") give an
                // empty value.
                if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                char[] chars = value.toCharArray();
                handler.value(name, chars, chars.length, this);
            }
        }
        if (!blocks.isEmpty()) {
            throw error("end of file inside block '" + getCurrentBlock() + "'");
        }
        handler.end(this);
    }

    private static int indexOfSpace(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    private BlockException error(String message) {
        return new BlockException("Line " + line + ": " + message, null);
    }

    public String getCurrentBlock() {
        return blocks.isEmpty() ? "" : blocks.get(blocks.size() - 1);
    }

    public int getCurrentDepth() {
        return blocks.size();
    }

    public int getLine() {
        return line;
    }
}
