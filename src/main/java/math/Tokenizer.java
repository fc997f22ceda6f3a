/*
 * Breaks a string into pieces around regex matches: each match becomes a piece, as does any
 * non-blank text before the first match, between two matches, or after the last. Token records the
 * span of a match or gap, and splitByRegex returns only the trimmed texts as a list of Strings.
 */
package math;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Tokenizer {

    public static class Token {
        String text;
        int end;
        int start;

        public Token(int start, int end, String text) {
            this.text = text;
            this.start = start;
            this.end = end;
        }

        public Token copy() {
            return new Token(this.start, this.end, new String(this.text));
        }
    }

    // Splits the input into the regex matches and the non-blank text between them
    public static ArrayList splitByRegex(String input, String regex) {
        String trimmed = input.trim();
        ArrayList result = new ArrayList();
        ArrayList matches = new ArrayList();
        Matcher matcher = Pattern.compile(regex).matcher(trimmed);
        boolean find = matcher.find();
        int i = 0;
        // With no match, the whole trimmed input stands in as the single match, so the one-match
        // branch below returns it as the only piece.
        if (!find) {
            matches.add(new Token(0, trimmed.length(), trimmed));
        } else {
            while (find) {
                int matchStart = matcher.start();
                int matchEnd = matcher.end();
                matches.add(new Token(matchStart, matchEnd, trimmed.substring(matchStart, matchEnd)));
                find = matcher.find();
            }
        }
        ArrayList tokens = new ArrayList();
        // With one match, splitting "a+b" by "\\+" gives "a", "+", "b".
        if (matches.size() == 1) {
            Token token = (Token) matches.get(0);
            String before = trimmed.substring(0, token.start).trim();
            String after = trimmed.substring(token.end).trim();
            if (before.length() != 0) {
                tokens.add(new Token(0, token.start, trimmed.substring(0, token.start)));
            }
            tokens.add(token.copy());
            if (after.length() != 0) {
                tokens.add(new Token(token.end, trimmed.length(), trimmed.substring(token.end)));
            }
        } else if (matches.size() > 1) {
            for (int index = 0; index < matches.size() - 1; index++) {
                Token current = (Token) matches.get(index);
                Token next = (Token) matches.get(index + 1);
                int currentStart = current.start;
                // Leading text is added only on the first pass, and only when it is not blank.
                if (!(currentStart == 0 || index != 0 || trimmed.substring(0, currentStart).trim().length() == 0)) {
                    tokens.add(new Token(current.end, next.start, trimmed.substring(0, current.start)));
                }
                tokens.add(current.copy());
                int gapStart = current.end;
                int gapEnd = next.start;
                // Gaps that are empty or hold only whitespace are dropped, so "a++b" split by
                // "\\+" gives "a", "+", "+", "b".
                if (!(gapStart == gapEnd || trimmed.substring(gapStart, gapEnd).trim().length() == 0)) {
                    tokens.add(new Token(current.end, next.start, trimmed.substring(current.end, next.start)));
                }
            }
            Token last = (Token) matches.get(matches.size() - 1);
            tokens.add(last.copy());
            // Trailing text needs no blank check, because the input was trimmed and anything after
            // the last match ends in a non-space character.
            if (last.end != trimmed.length()) {
                tokens.add(new Token(last.end, trimmed.length(), trimmed.substring(last.end)));
            }
        }
        while (i < tokens.size()) {
            // Each piece is trimmed, so the caller never sees the spaces around it.
            result.add(((Token) tokens.get(i)).text.trim());
            i++;
        }
        return result;
    }
}
