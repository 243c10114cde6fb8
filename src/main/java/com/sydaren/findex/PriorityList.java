/*
 * Holds one PageList slot for each of Fts.NUM_PRIORITIES priority levels; every slot starts null.
 */
package com.sydaren.findex;

public final class PriorityList
{
    byte maxpriority = 0;
    int PriorityNo;

    PageList[] priorities;

    public PriorityList()
    {
        priorities = new PageList[Fts.NUM_PRIORITIES];
    }
}
