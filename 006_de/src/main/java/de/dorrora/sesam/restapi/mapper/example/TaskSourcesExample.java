package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

/**
 * The criteria of task_sources for TaskSourcesMapper's by-example statements.
 */
public class TaskSourcesExample extends Criteria {
}
