/*
 * Parses and runs text-transform rules written as nested wrappers such as
 * Base64.decode(Html.decode(pattern)). parse strips the wrappers, keeping the innermost text as
 * input and the wrapper names on a stack. apply later runs those names over a matched string from
 * the innermost outwards. String[...] steps carry '@'-separated substring or replace parameters,
 * and resolveIndex turns substring bounds into numbers.
 */
package app.crawl;

import app.textutil.UnicodeEscape;

import html.HtmlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ListIterator;
import java.util.Stack;

import codec.Base64Util;

public class RuleChain {
    /**
     * parse recognises these names by prefix; "String" also covers keys like String[replace@a@b]
     * whose brackets carry parameters.
     */
    private static final String[] operations = {
            "Base64.decode", "Base64.encode",
            "Unicode.decode", "Unicode.encode",
            "UrlCode.decode", "UrlCode.encode",
            "Html.decode", "Html.encode",
            "String"
    };
    private final String input;
    private final Stack<String> steps;

    public RuleChain(String input, Stack<String> steps) {
        this.input = input;
        this.steps = steps;
    }

    // Unwraps nested "Operation(...)" wrappers, pushing each operation onto the stack.
    public static RuleChain parse(String step) {
        if (step == null) return null;
        boolean operation;
        Stack<String> steps = new Stack<>();
        do {
            // Each pass tries every name in order, and the loop repeats until a pass strips
            // nothing. For example, Base64.decode(Html.decode(x)) pushes Base64.decode, then
            // Html.decode, and leaves x as input.
            operation = false;
            for (String cmd : operations) {
                if (step.startsWith(cmd)) {
                    // The key is everything before the first "(" and the new step is everything
                    // between that "(" and the last ")". A step that starts with a name but lacks
                    // "(" or ")" makes substring throw.
                    String key = step.substring(0, step.indexOf("("));
                    step = step.substring(step.indexOf("(") + 1, step.lastIndexOf(")"));
                    steps.push(key);
                    operation = true;
                }
            }
        } while (operation);
        return new RuleChain(step, steps);
    }

    public static String apply(String input, Stack<String> steps) {
        // The list iterator walks the stack from the top, so the innermost wrapper runs first.
        ListIterator<String> it = steps.listIterator(steps.size());
        // Steps are read, not popped, so the same stack can be applied again to each new input.
        while (it.hasPrevious()) {
            String cmd = it.previous();
            if (cmd.startsWith("String")) {
                // Parameters sit between the first "[" and the first "]" and are split at "@" into
                // one or two parts.
                String param = cmd.substring(cmd.indexOf("[") + 1, cmd.indexOf("]"));
                String[] tmp = SearchController.splitOn(param, "@");
                // "substring" is tested first and "replaceAll" before "replace", because
                // "replaceAll" also contains "replace" and would otherwise run as a literal
                // replace.
                if (cmd.contains("substring")) {
                    int start = resolveIndex(tmp[0], input);
                    // A bound of -1, as from a {text} lookup that finds nothing, falls back to the
                    // start or, for the end, to the full length.
                    if (start == -1) start = 0;
                    if (tmp.length == 2) {
                        int end = resolveIndex(tmp[1], input);
                        if (end == -1) end = input.length();
                        input = input.substring(start, end);
                    } else input = input.substring(start);
                } else if (cmd.contains("replaceAll")) {
                    // replaceAll treats the first part as a regex; with only one part, the matches
                    // are removed.
                    if (tmp.length == 2)
                        input = input.replaceAll(tmp[0], tmp[1]);
                    else
                        input = input.replaceAll(tmp[0], "");
                } else if (cmd.contains("replace")) {
                    if (tmp.length == 2)
                        input = input.replace(tmp[0], tmp[1]);
                    else
                        input = input.replace(tmp[0], "");
                }
            }

            // String keys still hold their bracketed parameters, so they match no case here; an
            // unknown name leaves input unchanged.
            switch (cmd) {
                case "Base64.decode":
                    input = Base64Util.decode(input);
                    break;
                case "Base64.encode":
                    input = Base64Util.encode(input);
                    break;
                case "Unicode.decode":
                    input = UnicodeEscape.decodeUnicode(input);
                    break;
                case "Unicode.encode":
                    input = UnicodeEscape.encodeUnicode(input);
                    break;
                case "UrlCode.decode": {
                    try {
                        input = URLDecoder.decode(input, "utf-8");
                    } catch (UnsupportedEncodingException e1) {
                        try {
                            input = URLEncoder.encode(input, "gb2312");
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                break;
                case "UrlCode.encode": {
                    try {
                        input = URLEncoder.encode(input, "utf-8");
                    } catch (UnsupportedEncodingException e1) {
                        try {
                            input = URLEncoder.encode(input, "gb2312");
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                break;
                case "Html.decode":
                    input = HtmlUtil.decode(input);
                    break;
                case "Html.encode":
                    input = HtmlUtil.encode(input);
                    break;
            }
        }
        return input;
    }

    // Replaces a "{text}" part with the index of text in input, then sums "+"-separated numbers.
    public static int resolveIndex(String jsInput, String input) {
        // Example: jsInput "{id=}+3" on input "a?id=42" finds "id=" at 2, becomes "2+3" and
        // returns 5. If the text is missing, it becomes "-1+3" and returns 2.
        if (jsInput.contains("{")) {
            String dynStart = jsInput.substring(jsInput.indexOf("{"), jsInput.indexOf("}") + 1);
            int dynStartIndex = input.indexOf(dynStart.substring(1, dynStart.length() - 1));
            jsInput = jsInput.replace(dynStart, String.valueOf(dynStartIndex));
        }
        int start;
        // Every part must be an integer, or Integer.parseInt throws NumberFormatException.
        if (jsInput.contains("+")) {
            String[] tmp = jsInput.split("\\+");
            start = 0;
            for (String value : tmp)
                start += Integer.parseInt(value);
        } else start = Integer.parseInt(jsInput);
        return start;
    }

    public Stack<String> getSteps() {
        return steps;
    }

    public String getInput() {
        return input;
    }
}
