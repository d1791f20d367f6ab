// Stand-in for Fragmentation's ISupportFragment (me.yokeyword.fragmentation): the type of the
// screens that SupportActivity and SupportFragment load, start, replace and pop.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
