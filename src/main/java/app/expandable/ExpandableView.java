package app.expandable;

/**
 * A View that can be expanded; ExpandableHelper keeps its state.
 */
public interface ExpandableView {
}
