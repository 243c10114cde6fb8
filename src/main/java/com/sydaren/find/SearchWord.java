package com.sydaren.find;

// SearchWord: one word a SearchItem looks for
public class SearchWord {

    public String word;

    public SearchWord(String word) {
        // The word is kept exactly as given, with no lowercasing or canonical form.
        this.word = word;
    }
}
