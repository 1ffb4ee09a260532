create table if not exists t_gold_period_2021 (
    id varchar(32) not null primary key,
    userId varchar(32),
    plotId varchar(32),
    gold bigint
);
