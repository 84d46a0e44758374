/*
 * Parses one light path expression token starting at a given position of an LPE line and turns it
 * into a readable English description. The constructor reads a base character, then attaches
 * optional parts in a fixed order: a '+' or '*' qualifier, one or two lobe digits, a qualifier
 * after the digits, a quoted group name, or a bracketed regular expression. It records the kind in
 * tokenCode, the consumed text in tokens, and where the caller should resume in nextIndex. Bracket
 * parsing is handed to LPE_Regex and quoted names to the inner LPE_Group, each reporting its
 * validity and its own end index. toString then picks a phrase from the base character, the
 * context given at construction and the attached group, regex, lobe and qualifier.
 */
package UI_Tools.LPE.Reader;

import UI_Desktop.Cutter;

public class LPE_Token {


    /**
     * Returned by toString when no branch describes the token, including when token holds a space.
     */
    static final String NOT_HANDLED_STR = "TOKEN_NOT_HANDLED";
    /**
     * tokenCode values say which optional parts the constructor attached after the base character;
     * UNKNOWN is never assigned in this class.
     */
    public final static int UNKNOWN = 0;
    public final static int FULL_REGEX = 1;
    public final static int PARTIAL_REGEX = 2;
    public final static int SINGLE_CHAR = 3;
    public final static int CHAR_DIGITS = 4;
    public final static int SINGLE_CHAR_FULL_REGEX = 5;
    public final static int SINGLE_CHAR_PARTIAL_REGEX = 6;
    public final static int SINGLE_CHAR_GROUPNAME = 7;
    public final static int CHAR_DIGITS_GROUPNAME = 8;
    public final static int CHAR_DIGITS_FULL_REGEX = 9;
    public final static int CHAR_DIGITS_PARTIAL_REGEX = 10;
    public final static int SINGLE_CHAR_QUALIFIER_COUNTER = 11;
    public final static int CHAR_DIGITS_QUALIFIER_COUNTER = 12;
    public int tokenCode = SINGLE_CHAR;
    /**
     * Context values passed to the constructor; toString uses them to choose between standalone
     * sentences (SOLO), sentence openings ending in a space (SPEC_EVENT) and lowercase sentence
     * endings (SPEC_TYPE).
     */
    public static int SPEC_EVENT = 1;
    public static int SPEC_TYPE = 2;
    public static int SOLO = 3;
    private int tokenContext = SOLO;
    /**
     * Set only when a bracket or brace expression parsed as valid and was kept; left null when
     * parsing fails or the body type is EVENTS.
     */
    public LPE_Regex regex;
    /**
     * Non-null only after a valid quoted group name, whose name includes both quote characters.
     */
    public LPE_Group lpeGroup;
    public String tokens = "";            // user supplied string token
    private char token;                // the evaluated token char
    /**
     * Also set to -1 whenever a regex or group fails to parse, so a malformed token ends the scan.
     */
    public int nextIndex = -1;             // if <0  stop scanning further
    /**
     * Empty unless digits followed the base character, in which case it holds text such as " (lobe
     * 12)"; its emptiness is how later code tells the single-char forms from the char-digits
     * forms.
     */
    private String lobeDigitStr = "";
    /**
     * Holds '+' or '*' when a qualifier was consumed and 0 otherwise; toString turns it into "at
     * least once" or "zero or more times".
     */
    private char qualifierCounter = 0;

    /**
     * The constructor examines the lpeLine at index. It then decides and modifies
     * various fields correcting erroneous or missing information.
     */
    public LPE_Token(String lpeLine, int index, int context) {

        tokenContext = context;
        // Throws StringIndexOutOfBoundsException if index is outside lpeLine, so callers must pass
        // a valid position.
        char lpeToken = lpeLine.charAt(index);

        //
        // camera token stops scanning
        //
        if (lpeToken == 'C') {
            // 'C' takes no suffixes, and nextIndex -1 stops the caller from reading anything after
            // the camera.
            tokenCode = SINGLE_CHAR;
            token = lpeToken;
            tokens = "" + lpeToken;
            nextIndex = -1;
            return;
        }

        //
        // meets minimum of regex [ or {
        //
        if (isRegexOpenChar(lpeToken)) {

            // LPE_Regex parses starting from the opening character itself; a valid result makes
            // the token stand alone, with the regex expression as its text.
            regex = new LPE_Regex(lpeLine, index);
            token = lpeToken;

            // An unparsable regex leaves tokens empty, keeps only the opening char in token and
            // stops scanning; in SOLO context toString then prints the generic opening line for
            // that char.
            if (!regex.valid) {
                nextIndex = -1;
                tokenCode = PARTIAL_REGEX;
                regex = null;       // no partial regex
                return;
            }

            regex.isSolo = true;
            tokenCode = FULL_REGEX;
            tokens = regex.expr;
            nextIndex = regex.nextIndex;
            return;

        } else {

            //
            // not a regex
            //
            // meets minimum of valid SINGLE_CHAR
            //
            tokenCode = SINGLE_CHAR;
            token = lpeToken;
            tokens = "" + lpeToken;
            // From here nextIndex points at the first unconsumed character, and each suffix below
            // advances it by exactly what it appends to tokens.
            nextIndex = index + 1;

            //
            // attempt to build a CHAR_DIGITS token
            //
            char nextChar = peekNextChar(lpeLine, nextIndex);
            // A qualifier directly after the base char ends the token, so in "D+1" the digit is
            // never attached to this token.
            if (nextChar == '+' || nextChar == '*') {
                //
                // reset since first char already processed as SINGLE_CHAR
                qualifierCounter = nextChar;
                tokenCode = SINGLE_CHAR_QUALIFIER_COUNTER;
                tokens = tokens + nextChar;
                nextIndex = nextIndex + 1;
                return;
            }

            // Example "D12+" at index 0: tokens goes "D", "D1", "D12" while nextIndex goes 1, 2,
            // 3, and lobeDigitStr becomes " (lobe 12)"; the '+' is caught by the next check. At
            // most two digits are taken, and a third is left at nextIndex.
            if (Character.isDigit(nextChar)) {

                lobeDigitStr = " (lobe " + nextChar + ")";
                tokens = tokens + nextChar;
                nextIndex = nextIndex + 1;
                // Same check as peekNextChar; nextIndex cannot be -1 here but may equal the line
                // length.
                char peek = (nextIndex == -1 || nextIndex >= lpeLine.length()) ? 0 : lpeLine.charAt(nextIndex);
                if (Character.isDigit(peek)) {
                    lobeDigitStr = " (lobe " + nextChar + peek + ")";
                    tokens = tokens + peek;
                    nextIndex = nextIndex + 1;
                }
                tokenCode = CHAR_DIGITS;
            }

            //
            // attempt to build a CHAR_DIGITS_QUALIFIER_COUNTER token
            //
            nextChar = peekNextChar(lpeLine, nextIndex);
            // Only a qualifier after digits can match here, because a qualifier right after the
            // base char has already returned; tokens then becomes, for example, "D12+".
            if (nextChar == '+' || nextChar == '*') {
                //
                // reset since first char already processed as SINGLE_CHAR
                qualifierCounter = nextChar;
                tokenCode = CHAR_DIGITS_QUALIFIER_COUNTER;
                tokens = tokens + nextChar;
                nextIndex = nextIndex + 1;
                return;
            }

            //
            // attempt to build a SINGLE_CHAR_GROUPNAME/CHAR_DIGITS_GROUPNAME token
            //
            switch (nextChar) {
                case '\'':

                    // Example "L'key'" at index 0: the group starts at index 1 and closes at 5, so
                    // name is "'key'", tokens is "L'key'" and nextIndex is 6.
                    lpeGroup = new LPE_Group(lpeLine, nextIndex);
                    // A missing closing quote stops scanning, but tokenCode stays SINGLE_CHAR or
                    // CHAR_DIGITS and tokens keeps no quote.
                    if (!lpeGroup.valid) {
                        nextIndex = -1;
                        lpeGroup = null;
                        return;
                    }

                    if (tokenCode == CHAR_DIGITS) {
                        tokenCode = CHAR_DIGITS_GROUPNAME;
                    } else {
                        tokenCode = SINGLE_CHAR_GROUPNAME;
                    }
                    tokens = tokens + lpeGroup.name;
                    nextIndex = lpeGroup.nextIndex;
                    return;

                default:
            }
        }

        //
        // attempt to build a SINGLE_CHAR_FULL_REGEX/SINGLE_CHAR_PARTIAL_REGEX/
        //         CHAR_DIGITS_FULL_REGEX/CHAR_DIGITS_PARTIAL_REGEX token
        //
        char nextChar = peekNextChar(lpeLine, nextIndex);
        // Reached only when neither a qualifier nor a group was attached, so a '[' right after the
        // base char or its digits is tried as a regex.
        if (nextChar == '[') {

            regex = new LPE_Regex(lpeLine, nextIndex);
            // On failure the bare '[' is appended to tokens, and the partial code records whether
            // lobe digits came first, judged by lobeDigitStr.
            if (!regex.valid) {
                nextIndex = -1;
                regex = null;       // no partial
                tokens = tokens + nextChar;
                tokenCode = lobeDigitStr.length() == 0 ? SINGLE_CHAR_PARTIAL_REGEX : CHAR_DIGITS_PARTIAL_REGEX;
                return;
            }
            regex.isSolo = false;
            // When bodyType is EVENTS, the regex is dropped and tokens and nextIndex are left
            // unchanged, so nextIndex still points at the '['.
            if (regex.bodyType == LPE_Regex.EVENTS) {
                regex = null;       // no partial regex expr
                return;
            } else {
                // Example "D1[...]" with a valid non-EVENTS body: lobeDigitStr is non-empty, so
                // the code is CHAR_DIGITS_FULL_REGEX and nextIndex jumps past the regex.
                tokenCode = lobeDigitStr.length() == 0 ? SINGLE_CHAR_FULL_REGEX : CHAR_DIGITS_FULL_REGEX;
                tokens = tokens + regex.expr;
                nextIndex = regex.nextIndex;
                return;
            }
        }
    }

    // forwards to ExprReader.format
    public String format(String symbol, String description) {
        return ExprReader.format(symbol, description);
    }

    @Override
    public String toString() {

        // token is assigned on every constructor path, so this check fires only when the base char
        // was a space.
        if (token == ' ') {
            return NOT_HANDLED_STR;
        }

        //
        // initialize  0
        //
        String regexStr = (regex == null) ? "regex is null" : "regex is not null";
        String groupStr = (lpeGroup == null) ? "" : lpeGroup.toString();
        Cutter.setLog("    Debug:LPE_Token token: " + token + " " + "context: " + getContext() + " tokens --" +
                tokens + "-- regexStr --" + regexStr);
        Cutter.setLog("    Debug:LPE_Token groupStr --" + groupStr + "--");
        //
        // regex processing available to all token types 1
        //
        String lpeToString = (lpeGroup != null) ? " specific to the lpe group named " + lpeGroup.name : "";
        String regexToString = (regex != null) ? regex.toString() : "";
        String postscript = lpeToString.equals("") ? regexToString : lpeToString;
        if (qualifierCounter == '+') {
            postscript = postscript + " at least once";
        } else if (qualifierCounter == '*') {
            postscript = postscript + " zero or more times";
        }
        postscript = postscript + ".";
        // spacer is used only by the 'U' line: three spaces after "U", two after "U1", and none
        // when tokens is three characters long, such as "U12".
        String spacer = lobeDigitStr.length() == 0 ? "   " : "  ";
        spacer = tokens.length() == 3 ? "" : spacer;
        //
        // token processing depends on type context SOLO 2
        //
        if (tokenContext == SOLO) {

            if (token == 'C') {
                return "C   Light path evaluations begin at the Camera.\n";

            } else if (token == 'L' && regex == null) {
                // 'L' uses either the group phrase or the regex phrase but never the qualifier
                // wording, unlike 'O', 'D' and 'S', which use postscript.
                return format(tokens, "Evaluate all geometric Light paths" + lpeToString + ".");

            } else if (token == 'L' && regex != null) {
                return format(tokens, "Evaluate all geometric Light paths" + regexToString + ".");

            } else if (token == 'O') {
                return format(tokens, "Evaluate all emissive (glowing) Object light paths" + postscript);

            } else if (token == 'D') {
                if (lobeDigitStr.equals("")) {
                    return format(tokens, "Evaluate all Diffuse scattering paths" + postscript);
                } else {
                    return format(tokens, "Evaluate Diffuse" + lobeDigitStr + " scattering path" + postscript);
                }

            } else if (token == 'S') {
                if (lobeDigitStr.equals("")) {
                    return format(tokens, "Evaluate all Specular scattering paths" + postscript);
                } else {
                    return format(tokens, "Evaluate Specular" + lobeDigitStr + " scattering path" + postscript);
                }

            } else if (token == 'T') {
                // 'T' and 'R' return fixed text, so any digits, group or regex attached to them
                // are not described in SOLO context.
                return "T   Evaluate all Transmission and Refraction paths";

            } else if (token == 'R') {
                return "R   Evaluate all Reflection paths";

            } else if (token == 'U') {
                return tokens + spacer + "Evaluate User material properties" + lobeDigitStr + ".";
            }
            //
            // regex processing available to all token types 2
            //
            else if (token == '[' && regex == null) {
                return "[   Begin regular expression.";
            } else if (token == '[' && regex != null) {
                return format(regex.expr + lpeToString, regexToString);

            } else if (token == '{' && regex == null) {
                return "{   Begin regular expression qualifier.";
            } else if (token == '{' && regex != null) {
                return format(regex.expr, regex.toString());

            } else if (token == '(') {
                return "(   Begin grouping a sequence of lpe events.";

            } else if (token == ')') {
                return ")   End grouping a sequence of lpe events.";

            } else if (token == '|') {
                return "|   Evaluate either the previous lpe event or the next lpe event.";
            }
        }
        //
        // token processing depends on type context SPEC_TYPE 2
        //
        if (tokenContext == SPEC_TYPE) {

            if (token == '.' && regex == null) {
                return "all Reflection, Transmission and Refraction paths.";

            } else if (token == 'L') {
                if (lpeGroup == null && regex == null) {
                    return "geometric Light paths.";

                } else if (lpeGroup != null && regex == null) {
                    // tokens.charAt(1) is the character right after the base char; if it is not
                    // '.', an error text with an example replaces the description.
                    if (tokens.charAt(1) != '.') {
                        return "Error. There must be period between L token and the "
                                + lpeGroup.name + " lpe group." + " For example <L." + lpeGroup.name + ">";
                    }
                    return "geometric Light paths specific to the " + lpeGroup.name + " light group.";

                } else if (lpeGroup == null && regex != null) {
                    if (tokens.charAt(1) != '.') {
                        return "Error. There must be period between L token and "
                                + regex.expr + " regular expression." + " For example <L." + regex.expr + ">";
                    }
                    return "geometric Light paths specific to the " + regex.toString() + " regular expression.";
                }

            } else if (token == 'O') {
                if (lpeGroup == null && regex == null) {
                    return "emissive (glowing) Object light paths.";

                } else if (lpeGroup != null && regex == null) {
                    if (tokens.charAt(1) != '.') {
                        return "Error. There must be period between O token and the "
                                + lpeGroup.name + " lpe group." + " For example <O." + lpeGroup.name + ">";
                    }
                    return "emissive (glowing) Object light paths specific to the " + lpeGroup.name + " lpe group.";

                } else if (lpeGroup == null && regex != null) {
                    if (tokens.charAt(1) != '.') {
                        return "Error. There must be period between O token and "
                                + regex.expr + " regular expression." + " For example <O." + regex.expr + ">";
                    }
                    return "emissive (glowing) Object light paths specific to the " + regex.toString() + " regular expression";
                }

            } else if (token == 'T') {
                if (lpeGroup == null && regex == null) {
                    return "Transmission and Refraction paths.";

                } else if (lpeGroup != null && regex == null) {
                    return "Error. The Transmission event type cannot use a lpe group!";

                } else if (lpeGroup == null && regex != null) {
                    return "Error. The Transmission event type cannot use a regular expression!";
                }

            } else if (token == 'R') {
                if (lpeGroup == null && regex == null) {
                    return "Reflection paths.";

                } else if (lpeGroup != null && regex == null) {
                    return "Error. The Reflection event type cannot use a lpe group!";

                } else if (lpeGroup == null && regex != null) {
                    return "Error. The Reflection event type cannot use a regular expression!";
                }

            } else if (token == 'S') {
                return "Error. 'S' cannot define an lpe \"type\" only a lpe \"event\"!";

            } else if (token == 'D') {
                return "Error. 'D' cannot define an lpe \"type\" only a lpe \"event\"!";
            }
        }

        //
        // token processing depends on type context SPEC_EVENT 2
        //
        if (tokenContext == SPEC_EVENT) {

            if (token == 'D') {
                if (lpeGroup == null && regex == null) {
                    return "Evaluate Diffuse" + lobeDigitStr + " scattering for ";

                } else if (lpeGroup != null && regex == null) {
                    return "Evaluate Diffuse" + lobeDigitStr + " scattering specific to the "
                            + lpeGroup.name + " lpe group for ";

                } else if (lpeGroup == null && regex != null) {
                    return "Evaluate Diffuse" + lobeDigitStr + " scattering specific to the " + regex.expr + " regular expression for ";
                }

            } else if (token == 'S') {
                if (lpeGroup == null && regex == null) {
                    return "Evaluate Specular" + lobeDigitStr + " scattering for ";

                } else if (lpeGroup != null && regex == null) {
                    return "Evaluate Specular" + lobeDigitStr + " scattering specific to the "
                            + lpeGroup.name + " lpe group for ";

                } else if (lpeGroup == null && regex != null) {
                    return "Evaluate Specular" + lobeDigitStr + " scattering specific to the " + regex.expr + " regular expression for ";
                }

            } else if (token == '.' && lpeGroup == null && regex == null) {
                return "Evaluate all ";

            } else if (token == '.' && lpeGroup != null) {
                return "Evaluate for the " + lpeGroup.name + " lpe group all ";

            } else if (token == '.' && regex != null) {
                return "Evaluate for the " + regex.expr + " regular expression all ";
            }
        }
        //
        // token processing independent of type context 3
        //
        if (token == '[' && regex != null) {
            return format(tokens, regex.toString());
        }

        //
        // user input has unhandled cases!
        //
        return NOT_HANDLED_STR;
    }

    /**
     * Returns the char of a string at the given index.
     * If index is out of range the \0 char is returned.
     */
    public static char peekNextChar(String str, int index) {
        // Returns 0 for -1 or for an index at or past the end, so the constructor's checks for
        // '+', '*', digits, quote and '[' simply fail at the end of the line.
        return (index == -1 || index >= str.length()) ? 0 : str.charAt(index);
    }

    /**
     * Reads a quoted group name: start must be at the opening quote, and the name runs from it
     * through the next quote, with both quotes included.
     */
    private class LPE_Group {

        public boolean valid = false;
        public int nextIndex = -1;
        public String name = "";

        public LPE_Group(String lpeLine, int start) {

            // Searching from start + 1 skips the opening quote, so the closing quote is found
            // rather than the opening one; an empty name "''" is accepted.
            int close = lpeLine.indexOf('\'', start + 1);
            //
            // must have closing '
            //
            if (close == -1) {
                return;                         // not valid
            }
            valid = true;
            nextIndex = close + 1;
            name = lpeLine.substring(start, nextIndex);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private boolean isRegexOpenChar(char ch) {
        if (ch == '[' || ch == '{')
        {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Names the context only for the debug log; any other value yields "Undefined context".
     */
    private String getContext() {
        if (tokenContext == SOLO) {
            return "SOLO";
        } else if (tokenContext == SPEC_TYPE) {
            return "SPEC_TYPE";
        } else if (tokenContext == SPEC_EVENT) {
            return "SPEC_EVENT";
        } else {
            return "Undefined context";
        }
    }
}
