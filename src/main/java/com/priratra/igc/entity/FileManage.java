/*
 * Persistent JPA entity for table t_file_manage, holding one stored file's names, extension,
 * access URL, disk path and size. The two-argument constructor derives the extension from the
 * original name, while the other constructors take their values as given.
 */
package com.priratra.igc.entity;

import com.xframe.core.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel("文件管理")
@Entity
@Table(name = "t_file_manage")
public class FileManage extends BaseEntity {

    @ApiModelProperty("文件名")
    private String fileName;

    @ApiModelProperty("访问地址")
    private String url;

    @ApiModelProperty("原始名")
    private String originName;

    @ApiModelProperty("扩展名")
    private String ext;

    @ApiModelProperty("磁盘路径")
    private String diskPath;

    @ApiModelProperty("大小")
    private long size;
    /**
     * Leaves fileName, url and diskPath null for the caller to fill. The extension keeps its dot
     * and takes only the last part, so "photo.tar.gz" gives ".gz". A null originName throws
     * NullPointerException.
     */
    public FileManage(String originName, long size) {
        this.originName = originName;
        int dot = this.originName.lastIndexOf(".");
        // names without a dot have no extension
        ext = dot >= 0 ? this.originName.substring(dot) : "";
        this.size = size;
    }

    /**
     * No-argument constructor that JPA needs to instantiate loaded rows; fields start null and
     * size starts at 0.
     */
    public FileManage() {
    	
    }
    
    /**
     * Copies every value as given. It does not derive ext, so ext need not match originName.
     */
    public FileManage(String fileName, String url, String originName, String ext, String diskPath, long size) {
		this.fileName = fileName;
		this.url = url;
		this.originName = originName;
		this.ext = ext;
		this.diskPath = diskPath;
		this.size = size;
	}

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

	public String getOriginName() {
		return originName;
	}

	public String getExt() {
		return ext;
	}

	public String getDiskPath() {
		return diskPath;
	}

	public long getSize() {
		return size;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setOriginName(String originName) {
		this.originName = originName;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setDiskPath(String diskPath) {
		this.diskPath = diskPath;
	}

	public void setSize(long size) {
		this.size = size;
	}
    
    


}
