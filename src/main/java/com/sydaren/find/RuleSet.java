package com.sydaren.find;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

// RuleSet: word-form rules that widen a search word to its other forms.
// A rules file is UTF-8 text, one rule a line, its forms separated by spaces;
// blank lines and lines starting with # are ignored:
//   mouse mice      a word rule: searching for any of the words also finds the others
//   -y -ies         an ending rule: a word ending in one of the endings also finds
//                   the word with each other ending; a lone - is no ending
// Ending rules apply only when at least 3 letters are left before the ending.
public class RuleSet {

    static final int MIN_STEM = 3;

    private Vector endingRules = new Vector();      // String[] of endings
    private Hashtable wordRules = new Hashtable();  // word -> Vector of String[] rules holding it
    private Vector filesRead = new Vector();        // "name: n word rules, n ending rules"

    public RuleSet() {
    }

    // add the rules of a rules file
    public void ReadRules(URL url, String name) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
        int words = 0, endings = 0;
        try {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && line.charAt(0) == '\uFEFF')
                    line = line.substring(1).trim();
                if (line.length() == 0 || line.charAt(0) == '#')
                    continue;
                StringTokenizer st = new StringTokenizer(CharSet.ToUnicodeLowerCase(line));
                String[] forms = new String[st.countTokens()];
                for (int i = 0; i < forms.length; i++)
                    forms[i] = st.nextToken();
                if (forms.length < 2)
                    continue;
                if (forms[0].charAt(0) == '-') {
                    for (int i = 0; i < forms.length; i++)
                        forms[i] = forms[i].substring(forms[i].charAt(0) == '-' ? 1 : 0);
                    endingRules.addElement(forms);
                    endings++;
                } else {
                    for (int i = 0; i < forms.length; i++) {
                        Vector rules = (Vector) wordRules.get(forms[i]);
                        if (rules == null)
                            wordRules.put(forms[i], rules = new Vector());
                        rules.addElement(forms);
                    }
                    words++;
                }
            }
        } finally {
            in.close();
        }
        filesRead.addElement(name + ": " + words + " word rules, " + endings + " ending rules");
    }

    public void forgetAllRules() {
        endingRules.removeAllElements();
        wordRules.clear();
        filesRead.removeAllElements();
    }

    // the rules read, as HTML
    public String info() throws IOException {
        StringBuffer b = new StringBuffer();
        int n = filesRead.size();
        for (int i = 0; i < n; i++) {
            String s = (String) filesRead.elementAt(i);
            s = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            b.append(s).append("<BR>\r\n");
        }
        return b.toString();
    }

    // the other forms of a lower-case word (may include forms no page has)
    Vector Forms(String lcword) {
        Vector forms = new Vector();
        Vector rules = (Vector) wordRules.get(lcword);
        if (rules != null) {
            for (int r = 0; r < rules.size(); r++) {
                String[] rule = (String[]) rules.elementAt(r);
                for (int i = 0; i < rule.length; i++)
                    AddForm(forms, lcword, rule[i]);
            }
        }
        int n = endingRules.size();
        for (int r = 0; r < n; r++) {
            String[] rule = (String[]) endingRules.elementAt(r);
            for (int i = 0; i < rule.length; i++) {
                if (!lcword.endsWith(rule[i]) || lcword.length() - rule[i].length() < MIN_STEM)
                    continue;
                String stem = lcword.substring(0, lcword.length() - rule[i].length());
                for (int j = 0; j < rule.length; j++)
                    AddForm(forms, lcword, stem + rule[j]);
            }
        }
        return forms;
    }

    private static void AddForm(Vector forms, String lcword, String form) {
        if (!form.equals(lcword) && !forms.contains(form))
            forms.addElement(form);
    }
}
