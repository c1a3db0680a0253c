/*
 * Maps mediapool_relations for MyBatis and declares just the insert, which links a media pool to a
 * location with a priority and a comment. pool, poolLocation and usercomment feed the mediapool,
 * mediapool_location and comment columns.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.MediapoolRelations;

import org.apache.ibatis.annotations.Insert;

public interface MediapoolRelationsMapper extends GenericMapper<MediapoolRelations, String> {
    @Insert({
        "insert into mediapool_relations (",
            "mediapool, ",
            "mediapool_location, ",
            "priority, ",
            "comment",
            ") values (",
            "#{pool,jdbcType=VARCHAR}, ",
            "#{poolLocation,jdbcType=VARCHAR}, ",
            "#{priority,jdbcType=BIGINT}, ",
            "#{usercomment,jdbcType=VARCHAR}",
            ")"
    })
    @Override
    int insert(MediapoolRelations record);
}
