/*
 * Notice shown on the home screen and in the notice list, with id, title, HTML content, author,
 * date and source, each readable and writable. Being Serializable, it can be passed whole between
 * screens. The local create_date column is text, so the Date must be formatted when it is stored
 * and parsed when it is read back.
 */
package com.lx100.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 公告信息，首页和公告列表展示，并缓存在本地 public_info 表中
 */
public class PublicInfo implements Serializable {

	/**
	 * Kept at 1; changing it makes notices serialized before the change unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/** 公告编号 */
	private Long id;
	/** 标题 */
	private String title;
	/** 内容（HTML） */
	private String content;
	/** 作者 */
	private String author;
	/** 发布日期 */
	private Date createDate;
	/** 文章来源（公告类型） */
	private String articleSource;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getArticleSource() {
		return articleSource;
	}

	public void setArticleSource(String articleSource) {
		this.articleSource = articleSource;
	}

}
