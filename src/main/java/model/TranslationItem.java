package model;

import android.graphics.drawable.Drawable;

/**
 * One row of the history list: the text, its translation, both language names and flags.
 */
public class TranslationItem {
    private String sourceText;
    private String translatedText;
    private String inputLanguage;
    private String outputLanguage;
    private Drawable inputFlag;
    private Drawable outputFlag;
    private boolean expanded;

    public String getSourceText() {
        return sourceText;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    public String getInputLanguage() {
        return inputLanguage;
    }

    public void setInputLanguage(String inputLanguage) {
        this.inputLanguage = inputLanguage;
    }

    public String getOutputLanguage() {
        return outputLanguage;
    }

    public void setOutputLanguage(String outputLanguage) {
        this.outputLanguage = outputLanguage;
    }

    public Drawable getInputFlag() {
        return inputFlag;
    }

    public void setInputFlag(Drawable inputFlag) {
        this.inputFlag = inputFlag;
    }

    public Drawable getOutputFlag() {
        return outputFlag;
    }

    public void setOutputFlag(Drawable outputFlag) {
        this.outputFlag = outputFlag;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
