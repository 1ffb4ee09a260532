/*
 * Caches PermissionTag objects in the Redis hash PERMISSION_TAGS, keyed by tag id, and loads them
 * through ht when they are missing. findTags returns all cached tags, or loads and caches every
 * tag when the hash is empty; getTags does the same for a single id.
 */
package com.priratra.igc.auth.cahce;

import com.priratra.igc.auth.entity.PermissionTag;
import com.xframe.core.ht.HT;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Transactional
@Service
public class TagsCache {

  @Autowired private RedisTemplate redisTemplate;
  @Autowired private HT ht;

  public List<PermissionTag> findTags() {
    // A non-empty hash is returned as it is, so after a single getTags(id) call this returns only
    // that one tag.
    List<PermissionTag> tags = redisTemplate.opsForHash().values("PERMISSION_TAGS");
    if (null == tags || tags.size() == 0) {
      tags = ht.findByHql(" from PermissionTag ");
      if (tags.size() > 0) {
        tags.forEach(this::saveTags);
      }
    }
    return tags;
  }

  public void saveTags(PermissionTag permissionTag) {
    redisTemplate.opsForHash().put("PERMISSION_TAGS", permissionTag.getId(), permissionTag);
  }

  public PermissionTag getTags(String id) {
    PermissionTag permissionTag =
        (PermissionTag) redisTemplate.opsForHash().get("PERMISSION_TAGS", id);
    // On a miss, the tag is loaded by id; a tag that is not found is not cached, so later calls
    // look it up again.
    if (null == permissionTag) {
      permissionTag = ht.get(PermissionTag.class, id);
      if (null != permissionTag) {
        saveTags(permissionTag);
      }
    }
    return permissionTag;
  }

  public void delTags(String id) {
    redisTemplate.opsForHash().delete("PERMISSION_TAGS", id);
  }
}
