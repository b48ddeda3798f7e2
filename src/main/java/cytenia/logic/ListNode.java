/*
 * Enemy that also carries previous and next links, so instances can be chained in a doubly linked
 * list.
 */
package cytenia.logic;

public final class ListNode extends Enemy {
	
	private ListNode next = null;
	private ListNode prev = null;

	public final void setNext(ListNode next) {
		this.next = next;
	}
	
	public final ListNode getNext() {
		return next;
	}
	
    public final void setPrev(ListNode prev) {
		this.prev = prev;
	}
	
    public final ListNode getPrev() {
		return prev;
	}

}
