/*
 * Converts a line-based text description into hex tag-length-value blocks and then into bytes.
 * encodeConfigFile passes the text to buildConfigContent. That method groups data lines into
 * blocks, wraps each block in a tag and an encodeLength length, and appends a suffix built from
 * the Version line.
 */
package com.tellalix.cardeasemobile;

import java.util.ArrayList;

class ConfigEncoder {

    /**
     * Each dot-separated part becomes two hex digits after the fixed prefix, so "1.2.10" adds
     * "01020a". If no Version line was read, the version stays empty and Integer.parseInt throws.
     */
    private static String buildVersionSuffix(String version) {
        String[] parts = version.split("\\.");
        String result = "EA06CA04";
        for (String part : parts) {
            result += String.format("%02x", Integer.parseInt(part));
        }
        return result;
    }

    static byte[] encodeConfigFile(String content, String prefix) {
        String encoded = buildConfigContent(content, prefix);
        return TlvUtils.hexToBytes(encoded);
    }

    /**
     * The byte count is half the hex length. Below 128 it takes one byte, below 256 it is "81"
     * plus one byte, and otherwise "82" plus two bytes, so 150 bytes give "8196".
     */
    private static String encodeLength(String hexValue) {
        int length = hexValue.length() / 2;
        if (length < 128) {
            return String.format("%02x", length);
        } else if (length < 256) {
            return "81" + String.format("%02x", length);
        }
        return "82" + String.format("%04x", length);
    }

    private static String buildConfigContent(String content, String prefix) {
        ArrayList<String> blocks = new ArrayList<>();
        String version = "";
        StringBuilder currentBlock = new StringBuilder("");
        String currentTag = prefix;

        String[] lines = content.split("\\r?\\n");
        for (String line : lines) {
            if (line.length() == 0 || line.charAt(0) == '#') continue;
            // A dash line closes the current block under the current tag if the block is
            // non-empty. A second token, split on single whitespace, sets the tag for later
            // blocks.
            if (line.charAt(0) == '-') {
                String trimmed = line.trim();
                String[] tokens = trimmed.split("\\s");
                if (tokens.length == 1 && currentBlock.length() > 0) {
                    currentBlock.insert(0, encodeLength(currentBlock.toString()));
                    currentBlock.insert(0, currentTag);
                    blocks.add(currentBlock.toString());
                    currentBlock.setLength(0);
                } else {
                    if (currentBlock.length() > 0) {
                        currentBlock.insert(0, encodeLength(currentBlock.toString()));
                        currentBlock.insert(0, currentTag);
                        blocks.add(currentBlock.toString());
                        currentBlock.setLength(0);
                    }
                    if (tokens.length > 1) currentTag = tokens[1];
                }
            } else {
                // The line "9F1A 08 26" appends "9F1A" + "02" + "0826". A Version line is only
                // recorded and adds nothing to the block.
                String[] tokens = line.split("\\s+");
                String key = tokens[0];
                if (!key.equals("Version")) {
                    StringBuilder value = new StringBuilder();
                    for (int i = 1; i < tokens.length; i++) {
                        value.append(tokens[i]);
                    }
                    currentBlock.append(key);
                    currentBlock.append(encodeLength(value.toString()));
                    currentBlock.append(value.toString());
                } else {
                    version = tokens[1];
                }
            }
        }

        // The last block is closed even when it is empty, so the output holds at least a tag and
        // "00" before the suffix.
        currentBlock.insert(0, encodeLength(currentBlock.toString()));
        currentBlock.insert(0, currentTag);
        blocks.add(currentBlock.toString());

        StringBuilder result = new StringBuilder();
        for (String block : blocks) {
            result.append(block);
        }
        result.append(buildVersionSuffix(version));
        return result.toString();
    }
}
