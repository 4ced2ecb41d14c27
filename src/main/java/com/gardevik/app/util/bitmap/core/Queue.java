package com.gardevik.app.util.bitmap.core;

import java.util.Collection;

/**
 * 操作序列。 除了基本的Collection 操作外，Queue还提供了其他的插入、提取和检查操作。
 * 每个方法都存在两种形式.(1)如果操作无法立即执行可能导致空队或队满，那么多少操作抛出异常 ；(2),返回一个指示问题的特殊值。
 * 
 */
public abstract interface Queue<E> extends Collection<E> {

	/**
	 * 插入一个元素到队列中
	 * 
	 * @param e
	 *            要插入的元素
	 * @return <tt>true</tt> 当且仅当插入成功
	 * @throws IllegalStateException
	 *             如果 任务序列已满
	 * @throws NullPointerException
	 *             如果指定的元素为 null
	 */
	public abstract boolean add(E e);

	/**
	 * 插入一个元素到队列中
	 * 
	 * @param e
	 *            要插入的元素
	 * @return <tt>true</tt> 如果成功， <tt>false</tt> 当无法插入时
	 * @throws NullPointerException
	 *             如果指定的元素为 null
	 */
	public abstract boolean offer(E e);

	/**
	 * 输出并移除队头
	 * 
	 * @return 队头
	 * @throws NoSuchElementException
	 *             如果队列为空
	 */
	public abstract E remove();

	/**
	 * 输出并移除队头
	 * 
	 * @return 所要求的元素的头结点，或者如果此队列为空
	 */
	public abstract E poll();

	/**
	 * 输出队头
	 * 
	 * @return 队头
	 * @throws NoSuchElementException
	 *             如果队列为空
	 */
	public abstract E element();

	/**
	 * 输出队头
	 * 
	 * @return 队头，或者返回<tt>null</tt>， 如果队列为空
	 */
	public abstract E peek();
}
