package fentavan.editor.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A Filtered Document that only accepts an insertion whose first character
 * is in an "allowed char" list.
 */
public class FilteredDocument extends PlainDocument
{
    private String _allowedChars;

    /**
     * Constructor accepts a String of allowed characters.
     * 
     * @param allowedChars allowed characters.
     */
    public FilteredDocument(String allowedChars)
    {
        _allowedChars = allowedChars;
    }

	@Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
    {
        if (str == null)
        {
            return;
        }

        // Only the first character of the inserted string is tested, so a paste such as "1a" is
        // accepted whole; an empty string is dropped.
        if ((str.length() > 0) && (_allowedChars.indexOf(str.charAt(0)) >= 0))
        {
            super.insertString(offset, str, attr);
        }
    }

	@Override
    public void remove(int offs, int len) throws BadLocationException
    {
        // This override only calls the superclass; removal is never filtered.
        super.remove(offs, len);
    }
}
