/*
 * Abstraction for applying left, top, right and bottom padding to something.
 */
package view.padding;

public interface PaddingSetter {
    void setPadding(int left, int top, int right, int bottom);
}
