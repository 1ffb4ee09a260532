/*
 * Tree node holding a label and value, a parent id, and a list of child nodes of the same type.
 * Outside this package, instances are made through builder(), because the all-args constructor is
 * package-private. The builder collects the fields and passes them to that constructor at build().
 * The setters still allow changes after construction.
 */
package com.priratra.igc.vos;

import java.util.List;

 public class LabelVauleVo{

  private String parentId;
  private String label;
  private String value;
  /**
   * Children are the same type, so the tree can nest to any depth; nothing here checks that a
   * child's parentId matches this node.
   */
  private List<LabelVauleVo> children;

  /**
   * Package-private, so code in other packages has to use builder().
   */
  LabelVauleVo(String parentId, String label, String value, List<LabelVauleVo> children) {
    this.parentId = parentId;
    this.label = label;
    this.value = value;
    this.children = children;
  }

  public static LabelVauleVoBuilder builder() {
    return new LabelVauleVoBuilder();
  }

  public void setParentId(String parentId) {
    this.parentId = parentId;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setChildren(List<LabelVauleVo> children) {
    this.children = children;
  }

  public String getParentId() {
    return parentId;
  }

  public String getLabel() {
    return label;
  }

  public String getValue() {
    return value;
  }

  public List<LabelVauleVo> getChildren() {
    return children;
  }

  /**
   * Mutable builder whose setters each return this for chaining. Calling build() again makes a new
   * node each time, but every such node shares the same children list reference.
   */
  public static class LabelVauleVoBuilder {
    private String parentId;
    private String label;
    private String value;
    private List<LabelVauleVo> children;

    LabelVauleVoBuilder() {
    }

    public LabelVauleVo.LabelVauleVoBuilder parentId(String parentId) {
      this.parentId = parentId;
      return this;
    }

    public LabelVauleVo.LabelVauleVoBuilder label(String label) {
      this.label = label;
      return this;
    }

    public LabelVauleVo.LabelVauleVoBuilder value(String value) {
      this.value = value;
      return this;
    }

    public LabelVauleVo.LabelVauleVoBuilder children(List<LabelVauleVo> children) {
      this.children = children;
      return this;
    }

    /**
     * Passes the current fields straight through, so any field never set ends up null on the node.
     */
    public LabelVauleVo build() {
      return new LabelVauleVo(parentId, label, value, children);
    }

    @Override
    public String toString() {
      // Prints children through the list's own toString, which shows each node with Object's
      // default form, since LabelVauleVo does not override toString.
      return "LabelVauleVo.LabelVauleVoBuilder(parentId=" + this.parentId + ", label=" + this.label + ", value=" + this.value + ", children=" + this.children + ")";
    }
  }
}
