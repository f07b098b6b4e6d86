package com.vmware.vcac.platform.rest.data;

/**
 * Stand-in for the platform's paged resource collection: one page of resources, its number and
 * size, and how many resources all pages hold.
 */
public class PagedResources<T> extends Resources<T> {

    private int number;
    private int size;
    private long totalElements;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(long totalElements) {
        this.totalElements = totalElements;
    }
}
